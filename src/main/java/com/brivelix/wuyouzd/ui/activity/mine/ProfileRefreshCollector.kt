/*
 * Calls ProfileActivity.refreshFromActivity whenever a BindMobileEvent arrives on a flow and
 * ignores every other value.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import analytics.event.BindMobileEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ProfileRefreshCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val activity: ProfileActivity
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Events that arrive while the lifecycle is below minState are dropped rather than
        // replayed once it recovers.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) return

        when (value) {
            is BindMobileEvent -> {
                // refreshFromActivity runs on dispatcher; emit suspends until it returns.
                withContext(dispatcher) {
                    activity.refreshFromActivity()
                }
            }

            else -> {}
        }
    }
}
