/*
 * Subscribes to one EventBus key and sends each event to a LifecycleAwareCollector, which may
 * refresh tenant data on the given MineFragment. run suspends for as long as the flow keeps
 * emitting.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus
import analytics.event.BindStoreEvent
import kotlinx.coroutines.CoroutineDispatcher

class EventBusObserveLambda(
    private val sticky: Boolean,
    private val key: String?,
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val fragment: MineFragment,
) {
    suspend fun run() {
        // key must be non-null: a null key throws NullPointerException here, before any flow is
        // collected.
        val flow = if (sticky) EventBus.getStickyFlow(key!!) else EventBus.getFlow(key!!)
        flow.collect(LifecycleAwareCollector(lifecycleOwner, minState, dispatcher, fragment))
    }
}
