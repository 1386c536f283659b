/*
 * Runs FlowCollectAction inside whenStateAtLeast, so onCollect receives StateFlow values only
 * while the owner's lifecycle is at least minState.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast

suspend fun <T> LifecycleScopedCollectorV2(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    observer: kotlinx.coroutines.flow.StateFlow<T>,
    onCollect: (T) -> Unit,
) {
    owner.lifecycle.whenStateAtLeast(minState) {
        observer.FlowCollectAction(onCollect)
    }
}
