/*
 * Picks a sticky or plain EventBus flow by key and feeds every event to a StateGatedFlowCollector.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

suspend fun bindEvents(
    sticky: Boolean,
    key: String?,
    owner: LifecycleOwner,
    minState: Lifecycle.State,
    dispatcher: kotlinx.coroutines.CoroutineDispatcher,
    fragment: com.brivelix.wuyouzd.ui.fragment.HomeFragment,
) {
    val flow = if (sticky) {
        // key must be non-null in both branches; a null key throws NullPointerException here.
        com.meldatra.libbase.eventbus.EventBus.getStickyFlow(key!!)
    } else {
        com.meldatra.libbase.eventbus.EventBus.getFlow(key!!)
    }
    flow.collect(StateGatedFlowCollector(owner, minState, dispatcher, fragment))
}
