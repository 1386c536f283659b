/*
 * Routes each state from an update-check StateFlow to one of three optional callbacks, for
 * loading, failure or success. The caller runs it from a coroutine and it stays suspended while
 * collecting; collecting a StateFlow never finishes by itself, so only cancellation ends it.
 */
package com.brivelix.wuyouzd.ui.fragment

import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class CollectCheckUpdate(
    private val thisObserverLoadStatus:StateFlow<UiState<*>>,
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState.Failure<*>) -> Unit)?,
    private val onSuccess: ((CheckUpdateResp?) -> Unit)?,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        thisObserverLoadStatus.collect (object : FlowCollector<UiState<*>> {
            override suspend fun emit(value: UiState<*>) {
                when (value) {
                    is UiState.Loading ->{
                        onLoading?.invoke()
                    }
                    is UiState.Failure -> {
                        onError?.invoke(value)
                    }
                    is UiState.Success<*> -> {
                        // Success data that is not a CheckUpdateResp reaches onSuccess as null
                        // instead of throwing.
                        onSuccess?.invoke(value.data as? CheckUpdateResp)
                    }
                }
            }
        })
    }
}
