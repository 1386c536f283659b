/*
 * Flow collector that maps each UiState to one of three optional callbacks: Loading, Failure with
 * the state itself, or Success with its data cast to TenantInfo, or null if it is not one.
 */
package com.brivelix.wuyouzd.ui.fragment

import com.brivelix.wuyouzd.bean.response.TenantInfo
import kotlinx.coroutines.flow.FlowCollector
import app.resource.UiState

@Suppress("DEPRECATION")
class TenantStateEmitter(
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState<*>) -> Unit)?,
    private val onSuccess: ((TenantInfo?) -> Unit)?
) : FlowCollector<UiState<*>> {
    override suspend fun emit(value: UiState<*>) {
        when (value) {
            is UiState.Loading -> onLoading?.invoke()
            is UiState.Failure -> onError?.invoke(value)
            is UiState.Success -> onSuccess?.invoke(value.data as? TenantInfo)
        }
    }
}
