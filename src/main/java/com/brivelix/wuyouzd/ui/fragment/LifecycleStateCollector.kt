/*
 * Gates collectStatus on the owner's lifecycle, so callbacks fire only while it is at least
 * minState; below that the collection pauses.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.StateFlow
import app.resource.UiState

suspend fun collectWhenStateAtLeast(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    observerLoadStatus: StateFlow<UiState<*>>,
    onLoading: (() -> Unit)?,
    onError: ((UiState.Failure<*>) -> Unit)?,
    onSuccess: ((Any?) -> Unit)?
) {
    owner.lifecycle.whenStateAtLeast(minState) {
        // The block never completes, so this call ends only by cancellation, such as lifecycle
        // destruction.
        observerLoadStatus.collectStatus(onLoading, onError, onSuccess)
    }
}
