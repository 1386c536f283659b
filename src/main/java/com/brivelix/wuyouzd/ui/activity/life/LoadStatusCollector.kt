/*
 * Sends each emitted UiState to the optional callback for Loading, Failure or Success. A null
 * callback ignores that state.
 */
package com.brivelix.wuyouzd.ui.activity.life

import kotlinx.coroutines.flow.FlowCollector
import app.resource.UiState

internal class LoadStatusCollector(
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState<*>) -> Unit)?,
    private val onSuccess: ((Int?) -> Unit)?
) : FlowCollector<UiState<*>> {
    override suspend fun emit(value: UiState<*>) {
        when (value) {
            is UiState.Loading -> onLoading?.invoke()
            is UiState.Failure -> onError?.invoke(value)
            is UiState.Success -> {
                // 使用 as? 安全地处理
                val code = value.data as? Int
                onSuccess?.invoke(code)
            }
        }
    }
}
