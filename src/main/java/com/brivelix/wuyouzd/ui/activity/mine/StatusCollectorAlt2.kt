/*
 * Collects a StateFlow of UiState and hands each value to a StatusEmitterAlt2 built from the three
 * optional callbacks.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import com.brivelix.wuyouzd.bean.response.UserInfoBean
import kotlinx.coroutines.flow.StateFlow
import app.resource.UiState

internal class StatusCollectorAlt2(
    val observerLoadStatus: StateFlow<UiState<*>>,
    val onLoading: (() -> Unit)?,
    val onError: ((UiState<*>) -> Unit)?,
    val onSuccess: ((UserInfoBean?) -> Unit)?
) {
    suspend operator fun invoke() {
        // A StateFlow delivers its current value first and never completes, so this call suspends
        // until the coroutine is cancelled.
        observerLoadStatus.collect(
            StatusEmitterAlt2(
                onLoading,
                onError,
                onSuccess
            )
        )
    }
}
