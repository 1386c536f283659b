/*
 * Ties a StateFlow of UiState to the owner's lifecycle: invoke builds a StatusCollectorAlt2 inside
 * whenStateAtLeast, which feeds each value to a StatusEmitterAlt2 that calls the matching
 * callback.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import kotlinx.coroutines.flow.StateFlow
import app.resource.UiState

internal class LifecycleStatusObserverAlt2(
    val owner: LifecycleOwner,
    val minState: Lifecycle.State,
    val observerLoadStatus: StateFlow<UiState<*>>,
    val onLoading: (() -> Unit)?,
    val onError: ((UiState<*>) -> Unit)?,
    val onSuccess: ((UserInfoBean?) -> Unit)?

) {
    // Collects the status only while the owner's lifecycle is at least minState.
    suspend operator fun invoke() {
        // The block is paused while the lifecycle is below minState and cancelled when the owner
        // is destroyed; since StateFlow collection never completes, invoke stays suspended until
        // then.
        owner.lifecycle.whenStateAtLeast(minState) {
            StatusCollectorAlt2(
                observerLoadStatus,
                onLoading,
                onError,
                onSuccess
            ).invoke()
        }
    }
}
