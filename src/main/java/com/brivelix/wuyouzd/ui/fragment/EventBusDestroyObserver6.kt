/*
 * Releases a single EventBus key on ON_DESTROY of whatever lifecycle this is added to; sticky keys
 * go to removeStickyEvent, others to removeFlow.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus

class EventBusDestroyObserver6(private val sticky: Boolean,private val key:String): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Other events, including ON_STOP, leave the key alone.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (sticky){
                EventBus.removeStickyEvent(key)
            }else{
                EventBus.removeFlow(key)
            }
        }
    }

}
