/*
 * Collects a UiState flow through a LoadStatusHandler, but only while the owner's lifecycle is at
 * least minState.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import kotlinx.coroutines.flow.Flow

internal class LoadStatusWhenStarted(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val observerLoadStatus: Flow<UiState<*>>,
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState.Failure<*>) -> Unit)?,
    private val onSuccess: ((UserInfoBean?) -> Unit)?
) {
    suspend fun run() {
        // whenStateAtLeast pauses the block while the lifecycle is below minState and cancels it
        // on destroy; run suspends until the block finishes.
        owner.lifecycle.whenStateAtLeast(minState) {
            observerLoadStatus.collect(LoadStatusHandler(onLoading, onError, onSuccess))
        }
    }
}
