/*
 * Collects a flow through FlowObserveLambda inside the owner's lifecycle, so the collection runs
 * only while the lifecycle is at least minState.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.Flow

class LifecycleFlowCollectLambda<T>(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val observer: Flow<T>,
    private val onCollect: (T) -> Unit,
) {
    suspend fun run() {
        // whenStateAtLeast pauses the block while the lifecycle is below minState and cancels it
        // once the lifecycle is destroyed.
        owner.lifecycle.whenStateAtLeast(minState) {
            FlowObserveLambda(observer, onCollect).run()
        }
    }
}
