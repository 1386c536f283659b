/*
 * Same routing as TenantStateEmitter: Loading and Failure go straight to their callbacks, and
 * Success data is cast to TenantInfo before onSuccess runs.
 */
package com.brivelix.wuyouzd.ui.fragment

import com.brivelix.wuyouzd.bean.response.TenantInfo
import kotlinx.coroutines.flow.FlowCollector
import app.resource.UiState

@Suppress("DEPRECATION")
class TenantStateEmitterAlt(
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState<*>) -> Unit)?,
    private val onSuccess: ((TenantInfo?) -> Unit)?
) : FlowCollector<UiState<*>> {
    override suspend fun emit(value: UiState<*>) {
        when (value) {
            is UiState.Loading -> onLoading?.invoke()
            is UiState.Failure -> onError?.invoke(value)
            is UiState.Success -> {
                // Data of any other type, or null data, becomes null here rather than throwing.
                val data = value.data as? TenantInfo
                onSuccess?.invoke(data)
            }
        }
    }
}
