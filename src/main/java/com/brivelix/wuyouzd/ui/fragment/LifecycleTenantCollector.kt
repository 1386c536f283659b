/*
 * Does the same lifecycle-gated collection as LifecycleStatusCollector but hands the routing of
 * each UiState to a TenantStateEmitter built from the three callbacks.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.bean.response.TenantInfo
import kotlinx.coroutines.flow.Flow
import app.resource.UiState

@Suppress("DEPRECATION")
class LifecycleTenantCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val observerLoadStatus: Flow<UiState<*>>,
    private val onLoading: (() -> Unit)?,
    private val onError: ((UiState<*>) -> Unit)?,
    private val onSuccess: ((TenantInfo?) -> Unit)?
) {
    suspend fun run() {
        // whenStateAtLeast runs the block only while the lifecycle is at least minState and
        // cancels it when the owner is destroyed.
        owner.lifecycle.whenStateAtLeast(minState) {
            observerLoadStatus.collect(
                TenantStateEmitter(onLoading, onError, onSuccess)
            )
        }
    }
}
