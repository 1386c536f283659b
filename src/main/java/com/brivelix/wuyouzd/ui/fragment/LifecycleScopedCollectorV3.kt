/*
 * Gates collection on the owner's lifecycle reaching minState, then delegates to
 * FlowCollectActionAlt, which forwards every observed state to onCollect.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast

suspend fun <T> LifecycleScopedCollectorV3(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    observer: kotlinx.coroutines.flow.StateFlow<T>,
    onCollect: (T) -> Unit,
) {
    owner.lifecycle.whenStateAtLeast(minState) {
        FlowCollectActionAlt(observer, onCollect)
    }
}
