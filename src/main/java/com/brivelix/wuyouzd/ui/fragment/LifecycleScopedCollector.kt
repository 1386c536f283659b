package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast

// Collects the flow only while the owner's lifecycle is at least minState.
suspend fun <T> LifecycleScopedCollector(
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    observer: kotlinx.coroutines.flow.StateFlow<T>,
    onCollect: (T) -> Unit,
) {
    // Pauses the block below minState and cancels it on destroy; a StateFlow never completes, so
    // this returns only by cancellation.
    owner.lifecycle.whenStateAtLeast(minState) {
        observer.collect(object : kotlinx.coroutines.flow.FlowCollector<T> {
            override suspend fun emit(value: T) {
                onCollect(value)
            }
        })
    }
}
