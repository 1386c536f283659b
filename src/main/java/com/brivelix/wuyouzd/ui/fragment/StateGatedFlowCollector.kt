/*
 * Filters event-bus values for HomeFragment: only a BindStoreEvent triggers HideScanIconAction,
 * which runs on the supplied dispatcher.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import analytics.event.BindStoreEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Handles bind events on the given dispatcher, ignoring them while the lifecycle is below minState.
class StateGatedFlowCollector(
    private val owner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val fragment: HomeFragment,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Checked per value, so events arriving while the lifecycle is below minState are dropped
        // rather than queued.
        if (owner.lifecycle.currentState.isAtLeast(minState)) {
            if (value is BindStoreEvent) {
                // withContext suspends emit until the action finishes, so the upstream flow waits
                // for it.
                withContext(dispatcher) { HideScanIconAction(value, fragment) }
            }
        }
    }
}
