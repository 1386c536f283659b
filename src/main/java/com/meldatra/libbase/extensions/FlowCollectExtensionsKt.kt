package com.meldatra.libbase.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.resource.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Collects while the owner is at least minActiveState; collection stops below it and starts again
 * when the owner comes back.
 */
fun <T> Flow<T>.collectLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    onSuccess: (T) -> Unit
): Job = lifecycleOwner.lifecycleScope.launch {
    lifecycleOwner.repeatOnLifecycle(minActiveState) {
        this@collectLifecycle.onEach { onSuccess(it) }.collect()
    }
}

/**
 * Same as above for UiState flows: each state goes to its own callback.
 */
fun <T> Flow<UiState<T>>.collectLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    onLoading: () -> Unit = {},
    onError: (UiState.Failure<T>) -> Unit = {},
    onSuccess: (T) -> Unit = {}
): Job = lifecycleOwner.lifecycleScope.launch {
    lifecycleOwner.repeatOnLifecycle(minActiveState) {
        this@collectLifecycle.onEach {
            when (it) {
                is UiState.Loading -> onLoading()
                is UiState.Failure -> onError(it)
                is UiState.Success -> onSuccess(it.data)
            }
        }.collect()
    }
}
