/*
 * Collects a load-status flow only while the owner's lifecycle is at least the given state,
 * passing each state to the loading, error or success callback.
 */
package com.brivelix.wuyouzd.ui.activity.life

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CourseResp
import kotlinx.coroutines.flow.StateFlow

suspend fun LifecycleOwner.collectLoadStatus(
    minState: Lifecycle.State,
    collect: StateFlow<UiState<*>>,
    onLoading: () -> Unit,
    onError: (String?) -> Unit,
    onSuccess: (CourseResp?) -> Unit
) {
    lifecycle.whenStateAtLeast(minState) {
        collect.observerLoadStatus(onLoading, onError, onSuccess)
    }
}
