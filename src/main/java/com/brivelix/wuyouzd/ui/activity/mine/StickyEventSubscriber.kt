/*
 * Uses the same flow selection as BindEventSubscriber, but collects with a
 * ProfileRefreshCollector, so only BindMobileEvent values act; subscribe suspends while
 * collecting.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus
import kotlinx.coroutines.CoroutineDispatcher

internal class StickyEventSubscriber(
    private val sticky: Boolean,
    private val key: String?,
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val activity: ProfileActivity
) {
    suspend fun subscribe() {
        // A null key throws NullPointerException at !! on either branch, before any collection
        // starts.
        val flow = if (sticky) {
            EventBus.instance.getStickyFlow(key!!)
        } else {
            EventBus.instance.getFlow(key!!)
        }

        flow.collect(ProfileRefreshCollector(lifecycleOwner, minState, dispatcher, activity))
    }
}
