/*
 * Does the same lifecycle-gated collection as ObserveFlowWhenState, but through the invoke
 * operator, so an instance can be called like a function.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ObserveFlowWhenStateAlt(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val thisObserver: StateFlow<Any?>,
    private val onCollect: (Any?) -> Unit,
) {
   suspend operator fun invoke(scope:CoroutineScope){
      // The block pauses while the lifecycle is below minState and is cancelled on destroy, which
      // is how this endless collection stops.
      owner.lifecycle.whenStateAtLeast(minState){
         thisObserver.collect(object:FlowCollector<Any?>{
            override suspend fun emit(value: Any?) {
               onCollect(value)
            }
         })
      }
   }
}
