/*
 * Does the lifecycle gating of ObserveFlowWhenState together with the loading, failure and success
 * dispatch of CollectCheckUpdate, here for tenant information. Each state reaches its optional
 * callback only while the owner is at least minState, and a null callback ignores that state.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.TenantInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ObserveTenantWhenState(
    private val owner:LifecycleOwner,
    private val minState:Lifecycle.State,
    private val thisObserverLoadStatus:StateFlow<UiState<*>>,
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState.Failure<*>) -> Unit)?,
    private val onSuccess: ((TenantInfo?) -> Unit)?,
) {
   suspend fun invoke(scope: CoroutineScope){
      // Collection begins once minState is reached, so the first state delivered is the one
      // current at that moment, not earlier ones.
      owner.lifecycle.whenStateAtLeast(minState){
         thisObserverLoadStatus.collect(object: FlowCollector<UiState<*>> {
            override suspend fun emit(value: UiState<*>) {
               when (value) {
                  is UiState.Loading -> {
                     onLoading?.invoke()
                  }
                  is UiState.Failure -> {
                     onError?.invoke(value)
                  }
                  is UiState.Success<*> -> {
                     // Success data of any other type arrives as null.
                     onSuccess?.invoke(value.data as? TenantInfo)
                  }
               }

            }
         })

      }
   }
}
