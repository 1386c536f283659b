/*
 * Collects values from an event flow and, once the owner's lifecycle is at least state and a
 * WechatAuthEvent arrives, hands it to ProfileH5Handler on the given dispatcher. It then removes
 * the event from EventBus and cancels the scope, so the event is handled only once.
 */
package com.brivelix.wuyouzd.hybrid.js

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import analytics.event.WechatAuthEvent
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.hybrid.jsbride.JsHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class EventCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val sticky: Boolean,
    private val eventName: String,
    private val scope: CoroutineScope,
    private val bridge: BriveLixJsBridge,
    private val handler: JsHandler
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Values of any other type, or values arriving while the lifecycle is below state, are
        // dropped with no effect.
        if (owner.lifecycle.currentState.isAtLeast(state) && value is WechatAuthEvent) {
            withContext(dispatcher) {
                ProfileH5Handler.handle(value, bridge, handler)
            }
            if (sticky) EventBus.removeStickyEvent(eventName)
            else EventBus.removeFlow(eventName)
            scope.cancel()
        }
    }
}
