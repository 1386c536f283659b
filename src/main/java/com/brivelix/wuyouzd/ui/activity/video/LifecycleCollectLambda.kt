/*
 * Passes each StateFlow value to onCollect while the owner's lifecycle is at least the given
 * state.
 */
package com.brivelix.wuyouzd.ui.activity.video

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.StateFlow

suspend fun LifecycleCollectLambda(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    observer: StateFlow<Any?>,
    onCollect: (Any?) -> Unit
) {
    owner.lifecycle.whenStateAtLeast(state) {
        // StateFlow collection never completes normally, so only cancellation ends this call.
        observer.collect { value ->
            onCollect(value)
        }
    }
}
