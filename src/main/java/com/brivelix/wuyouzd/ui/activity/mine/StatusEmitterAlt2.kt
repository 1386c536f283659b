/*
 * Serves as the FlowCollector for UiState values: emit forwards each value to handleStatus, which
 * calls the callback for Loading, Failure or Success.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import com.brivelix.wuyouzd.bean.response.UserInfoBean
import kotlinx.coroutines.flow.FlowCollector
import app.resource.UiState

internal class StatusEmitterAlt2(
    val onLoading: (() -> Unit)?,
    val onError: ((UiState<*>) -> Unit)?,
    val onSuccess: ((UserInfoBean?) -> Unit)?
) : FlowCollector<UiState<*>> {

    suspend fun handleStatus(value: UiState<*>) {
        // A value of any other UiState type triggers no call, and a null callback is simply
        // skipped.
        when (value) {
            is UiState.Loading -> {
                onLoading?.invoke()
            }

            is UiState.Failure -> {
                onError?.invoke(value)
            }

            is UiState.Success -> {
                // The safe cast passes null when data is not a UserInfoBean, so onSuccess must
                // handle null.
                onSuccess?.invoke(value.data as? UserInfoBean)
            }
        }
    }

    override suspend fun emit(value: UiState<*>) {
        this.handleStatus(value)
    }
}
