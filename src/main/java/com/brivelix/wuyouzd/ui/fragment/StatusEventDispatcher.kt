/*
 * Routes each emitted UiState to one of three optional callbacks by subtype; a null callback turns
 * that state into a no-op.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.FlowCollector
import app.resource.UiState

class StatusEventDispatcher(
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState.Failure<*>) -> Unit)?,
    private val onSuccess: ((Any?) -> Unit)?
): FlowCollector<UiState<*>> {

    /**
     * A StateFlow skips values equal to its current one, so a repeated identical state reaches
     * this only once.
     */
    override suspend fun emit(value: UiState<*>) {
        dispatchStatus(value)
    }

    suspend fun dispatchStatus(status: UiState<*>) {
        when (status) {
            is UiState.Loading -> {
                onLoading?.invoke()
            }
            is UiState.Failure -> {
                onError?.invoke(status)
            }
            is UiState.Success -> {
                // Only the wrapped data is passed on, not the Success object itself.
                onSuccess?.invoke(status.data)
            }
        }
    }
}
