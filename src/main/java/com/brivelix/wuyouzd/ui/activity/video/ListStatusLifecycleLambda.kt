/*
 * Sends each UiState from a StateFlow to its matching callback while the owner's lifecycle is at
 * least the given state. Success data that is not a List reaches onSuccess as null, and a null
 * callback simply drops that state.
 */
package com.brivelix.wuyouzd.ui.activity.video

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import kotlinx.coroutines.flow.StateFlow

suspend fun <T> ListStatusLifecycleLambda(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    observer: StateFlow<UiState<T>>,
    onLoading: (() -> Unit)?,
    onError: ((UiState.Failure<T>) -> Unit)?,
    onSuccess: ((List<*>?) -> Unit)?
) {
    owner.lifecycle.whenStateAtLeast(state) {
        observer.collect { status ->
            when(status) {
                is UiState.Loading -> onLoading?.invoke()
                is UiState.Failure -> onError?.invoke(status)
                is UiState.Success -> onSuccess?.invoke(status.data as? List<*>)
            }
        }
    }
}
