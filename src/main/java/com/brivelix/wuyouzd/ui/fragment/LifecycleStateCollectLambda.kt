/*
 * Mirrors LifecycleFlowCollectLambda, but collects through StateFlowObserveLambda. Collection is
 * held to the window where the lifecycle is at least minState.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.Flow

class LifecycleStateCollectLambda<T>(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val observer: Flow<T>,
    private val onCollect: (T) -> Unit,
) {
    suspend fun run() {
        owner.lifecycle.whenStateAtLeast(minState) {
            StateFlowObserveLambda(observer, onCollect).run()
        }
    }
}
