/*
 * Clears one EventBus key when the observed owner is destroyed, using removeStickyEvent or
 * removeFlow as chosen by the sticky flag given at construction.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus

class EventBusDestroyObserver4(private val sticky: Boolean,private val key:String): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY acts, so the key stays live until then.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (sticky){
                EventBus.removeStickyEvent(key)
            }else{
                EventBus.removeFlow(key)
            }
        }
    }

}
