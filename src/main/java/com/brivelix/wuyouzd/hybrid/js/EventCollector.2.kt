/*
 * Subscribes a JS callback to an EventBus flow and forwards each event's text to the page. collect
 * suspends for as long as the flow is collected. Each value starts its own coroutine on the given
 * dispatcher in the caller's scope. The lifecycle state is checked inside that coroutine, so
 * events that arrive while the owner is below minState are dropped, not held for later.
 */
package com.brivelix.wuyouzd.hybrid.js

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EventCollector(
    private val sticky: Boolean,
    private val key: String?,
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val bridge: BriveLixJsBridge,
    private val handler: JsCallback
) {
    suspend fun collect(scope: CoroutineScope) {
        // key must be non-null; a null key throws NullPointerException before any subscription.
        // sticky chooses getStickyFlow over getFlow.
        val flow = if (sticky) EventBus.instance.getStickyFlow(key!!) else EventBus.instance.getFlow(key!!)
        flow.collect(
            kotlinx.coroutines.flow.FlowCollector { value ->
                this.collect(scope, value)
            }
        )
    }

    // Delivers each event on the dispatcher while the owner is at least in minState
    private fun collect(scope: CoroutineScope, value: Any?) {
        scope.launch(dispatcher) {
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) {
                // toString on a null value sends the text "null".
                handler.respond(value.toString())
            }
        }
    }
}
