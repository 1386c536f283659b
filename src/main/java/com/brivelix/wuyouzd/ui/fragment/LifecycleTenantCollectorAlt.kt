/*
 * Works like LifecycleTenantCollector, gating collection on the owner reaching minState, but
 * routes states through TenantStateEmitterAlt, which calls the same callbacks for the same states.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.bean.response.TenantInfo
import kotlinx.coroutines.flow.Flow
import app.resource.UiState

@Suppress("DEPRECATION")
class LifecycleTenantCollectorAlt(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val observerLoadStatus: Flow<UiState<*>>,
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState<*>) -> Unit)?,
    private val onSuccess: ((TenantInfo?) -> Unit)?
) {
    suspend fun run() {
        owner.lifecycle.whenStateAtLeast(minState) {
            // Collection keeps run suspended until the flow completes or the block is cancelled.
            observerLoadStatus.collect(
                TenantStateEmitterAlt(onLoading, onError, onSuccess)
            )
        }
    }
}
