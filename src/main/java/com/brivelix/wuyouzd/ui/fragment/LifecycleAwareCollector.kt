/*
 * Reacts to EventBus emissions by checking the owner's lifecycle state and the event type, then
 * runs the tenant refresh on the given dispatcher.
 */
package com.brivelix.wuyouzd.ui.fragment

import analytics.event.BindStoreEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class LifecycleAwareCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val fragment: MineFragment,
) : FlowCollector<Any?> {
    /**
     * The lifecycle state is read at the moment each value arrives, so an event received while the
     * owner is below minState is lost for good.
     */
    override suspend fun emit(value: Any?) {
        // Other event types and events arriving below minState are skipped
        if (owner.lifecycle.currentState.isAtLeast(minState) && value is BindStoreEvent) {
            // Because withContext suspends, emit returns only after the refresh finishes, so the
            // upstream flow waits for it before sending the next value.
            withContext(dispatcher) {
                TenantRefreshLambda(fragment).run()
            }
        }
    }
}
