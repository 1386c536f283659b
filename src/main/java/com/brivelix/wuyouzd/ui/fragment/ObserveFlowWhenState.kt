/*
 * Hands every value of a StateFlow to onCollect, but only while the owner's lifecycle is at least
 * minState.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ObserveFlowWhenState(
    private val owner:LifecycleOwner,
    private val minState:Lifecycle.State,
    private val thisObserver:StateFlow<Any?>,
    private val onCollect:(Any?)-> Unit
) {
   suspend fun invoke(scope: CoroutineScope){

        // collects only while the lifecycle is at least minState
        owner.lifecycle.whenStateAtLeast(minState) {
            thisObserver.collect(object : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // A StateFlow gives its current value first and then later distinct values, so
                    // a slow onCollect may skip values in between.
                    onCollect(value)
                }
            })
        }

   }
}
