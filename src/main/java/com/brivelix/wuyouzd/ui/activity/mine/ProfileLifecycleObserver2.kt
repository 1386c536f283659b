/*
 * Lifecycle observer that clears one EventBus entry when its owner reaches ON_DESTROY, picking the
 * sticky-event store or the flow store from the sticky flag.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus

// Drops the event registered under the key once the owner is destroyed.
class ProfileLifecycleObserver2(
    private val sticky: Boolean,
    private val key: String,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other lifecycle events are ignored. The flag must match how the key was registered,
        // or the removal goes to the other store.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (sticky) {
                EventBus.removeStickyEvent(key)
            } else {
                EventBus.removeFlow(key)
            }
        }
    }
}
