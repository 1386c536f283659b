/*
 * Ties one EventBus key to a lifecycle owner and clears that key when the owner reaches
 * ON_DESTROY; every earlier event passes through untouched.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus

/**
 * 对EventBus key 一一绑定，在onDestroy时进行销毁
 */
class EventBusDestroyObserver2(private val sticky: Boolean,private val key:String): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The sticky flag picks which EventBus call releases the key.
            if (sticky){
                EventBus.removeStickyEvent(key)
            }else{
                EventBus.removeFlow(key)
            }
        }
    }

}
