/*
 * Routes load states to optional callbacks in the same way, gated by minState, but Success data is
 * passed on unchanged as Any?, so callers cast it themselves.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import kotlinx.coroutines.flow.StateFlow

suspend fun LifecycleOwner.observeRawLoadStatus(
    minState: Lifecycle.State,
    observerLoadStatus:StateFlow<UiState<*>>,
    onLoading: (() -> Unit)?,
    onError: ((UiState<*>) -> Unit)?,
    onSuccess: ((Any?) -> Unit)? ,
) {
    // Below minState the block pauses rather than stops, and ON_DESTROY cancels it, which ends the
    // collect.
    lifecycle.whenStateAtLeast(minState) {
        observerLoadStatus.collect {
            when (it) {
                is UiState.Loading -> {
                    onLoading?.invoke()
                }
                is UiState.Failure -> {
                    onError?.invoke(it)
                }
                is UiState.Success -> {
                    onSuccess?.invoke(it.data)
                }
            }
        }
    }
}
