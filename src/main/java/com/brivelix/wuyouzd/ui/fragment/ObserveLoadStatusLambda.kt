/*
 * Routes each load state from a StateFlow to optional loading, error or success callbacks while
 * the lifecycle is at least minState; the call suspends until that coroutine is cancelled, because
 * collecting a StateFlow never ends by itself.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import kotlinx.coroutines.flow.StateFlow
import model.StatusData

/**
 * 对当前页面进行负载状态监听
 */
suspend fun LifecycleOwner.observeLoadStatus(
    minState: Lifecycle.State,
    observerLoadStatus:StateFlow<UiState<*>>,
    onLoading: (() -> Unit)?,
    onError: ((UiState<*>) -> Unit)?,
    onSuccess: ((StatusData?) -> Unit)? ,
    ) {
    lifecycle.whenStateAtLeast(minState) {
        observerLoadStatus.collect {
            when (it) {
                is UiState.Loading -> {
                    onLoading?.invoke()
                }
                is UiState.Failure -> {
                    onError?.invoke(it)
                }
                is UiState.Success -> {
                    // The safe cast means a Success holding, say, a String reaches onSuccess as
                    // null.
                    onSuccess?.invoke(it.data as? StatusData)
                }
            }
        }
    }
}
