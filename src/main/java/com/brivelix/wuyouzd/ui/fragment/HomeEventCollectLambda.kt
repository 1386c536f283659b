/*
 * Collects the EventBus flow for a key, using the sticky or the plain flow, and acts only on
 * TenantChangeEvent. On such an event it switches to the given dispatcher, clears the current home
 * cache and all popups, then has the home fragment's view model reload its data with refresh and
 * reload live rooms.
 */
package com.brivelix.wuyouzd.ui.fragment

import analytics.event.TenantChangeEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.brivelix.wuyouzd.comm.HomeCacheManager
import com.brivelix.wuyouzd.comm.PopupManager
import com.meldatra.libbase.eventbus.EventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

private class HomeEventCollectLambda(
    private val sticky: Boolean,
    private val key: String?,
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val fragment: HomeFragment
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        val flow = if (sticky) {
            EventBus.getStickyFlow(
                key!!,
            )
        } else {
            EventBus.getFlow(key!!)
        }
        flow.collect { event ->
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) {
                if (event is TenantChangeEvent) {
                    withContext(dispatcher) {
                        HomeCacheManager.clearCurrent()
                        PopupManager.clearAll()
                        fragment.viewModel.loadData(refresh = true)
                        fragment.viewModel.loadLiveRooms()
                    }
                }
            }
        }
    }
}
