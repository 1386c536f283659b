/*
 * Collects a UiState flow while the owner's lifecycle is at least minState and routes each state
 * to the matching optional callback; run suspends until the flow completes or is cancelled.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.bean.response.TenantInfo
import kotlinx.coroutines.flow.Flow
import app.resource.UiState

@Suppress("DEPRECATION")
class LifecycleStatusCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val observerLoadStatus: Flow<UiState<*>>,
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState<*>) -> Unit)?,
    private val onSuccess: ((TenantInfo?) -> Unit)?
) {
    suspend fun run() {
        owner.lifecycle.whenStateAtLeast(minState) {
            // Success data that is not a TenantInfo reaches onSuccess as null, and a null callback
            // drops its state.
            observerLoadStatus.collect { value ->
                when (value) {
                    is UiState.Loading -> onLoading?.invoke()
                    is UiState.Failure -> onError?.invoke(value)
                    is UiState.Success -> onSuccess?.invoke(value.data as? TenantInfo)
                }
            }
        }
    }
}
