/*
 * Sends each UiState from a flow to one of three optional callbacks: Loading, Failure with the
 * state itself, or Success with its data. A null callback skips that state.
 */
package com.brivelix.wuyouzd.ui.activity.life

import com.brivelix.wuyouzd.bean.response.CourseResp
import kotlinx.coroutines.flow.FlowCollector
import app.resource.UiState

internal class CourseResultCollector(
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState<*>) -> Unit)?,
    private val onSuccess: ((CourseResp?) -> Unit)?
) : FlowCollector<UiState<*>> {
    override suspend fun emit(value: UiState<*>) {
        when (value) {
            is UiState.Loading -> onLoading?.invoke()
            is UiState.Failure -> onError?.invoke(value)
            is UiState.Success -> {
                // 使用 as? 安全地处理
                val code = value.data as? CourseResp
                onSuccess?.invoke(code)
            }
        }
    }
}
