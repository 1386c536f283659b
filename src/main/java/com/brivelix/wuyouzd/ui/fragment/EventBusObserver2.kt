/*
 * Removes one event-bus key when its lifecycle ends; it reacts only after being added to a
 * lifecycle, and ignores every event except ON_DESTROY.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.eventbus.EventBus

class EventBusObserver2(
    private val isSticky: Boolean,
    private val key: String
) :LifecycleEventObserver{
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // 页面销毁时移除该事件的订阅
        if(event == Lifecycle.Event.ON_DESTROY){
            // Only one removal call runs, chosen by the flag fixed at construction.
            if(isSticky){
                EventBus.instance.removeStickyEvent(key)
            }else{
                EventBus.instance.removeFlow(key)
            }
        }
    }
}
