/*
 * Lifecycle helpers: three private suspending extensions pass a StateFlow's values to a callback
 * while the owner is at least a given state, and three identical observers clear an event bus
 * entry when the owner is destroyed. The collect helpers differ only in whether the flow's element
 * type is nullable. Each observer's sticky flag and key choose what it removes.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import com.meldatra.libbase.eventbus.EventBus
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

class MineTenantFragment {
    /**
     * Suspends while collection runs; a StateFlow never completes, so this ends only by
     * cancellation, for example when the lifecycle is destroyed.
     */
    private suspend fun <T> LifecycleOwner.collectWhenState(
        minState: Lifecycle.State,
        observer: StateFlow<T?>,
        onCollect: (T?) -> Unit
    ) {
        lifecycle.whenStateAtLeast(minState) {
            // StateFlow delivers its current value first, so onCollect runs at once; while below
            // minState the block is paused, and values conflate so only the latest arrives on
            // resume.
            observer.collect {
                onCollect(it)
            }
        }
    }

    private suspend fun <T> LifecycleOwner.collectWhenStateAlt(
        minState: Lifecycle.State,
        observer: StateFlow<T>,
        onCollect: (T) -> Unit
    ) {
        lifecycle.whenStateAtLeast(minState) {
            observer.collect {
                onCollect(it)
            }
        }
    }

    private suspend fun <T> LifecycleOwner.collectWhenStateOther(
        minState: Lifecycle.State,
        observer: StateFlow<T>,
        onCollect: (T) -> Unit
    ) {
        lifecycle.whenStateAtLeast(minState) {
            observer.collect {
                onCollect(it)
            }
        }
    }

    // Drops the event's flow from the bus once the owner is destroyed
    class LiveDataObserver2(private val sticky: Boolean, private val key: String) : LifecycleEventObserver {


        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Sticky keys go through removeStickyEvent, others through removeFlow; events
                // other than ON_DESTROY are ignored.
                if (sticky) {
                    EventBus.removeStickyEvent(key)
                } else {
                    EventBus.removeFlow(key)
                }
            }

        }

    }

    // Drops the event's flow from the bus once the owner is destroyed
    class LiveDataObserver4(private val sticky: Boolean, private val key: String) : LifecycleEventObserver {


        /**
         * Same behaviour as LiveDataObserver2.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (sticky) {
                    EventBus.removeStickyEvent(key)
                } else {
                    EventBus.removeFlow(key)
                }
            }

        }

    }

    // Drops the event's flow from the bus once the owner is destroyed
    class LiveDataObserver6(private val sticky: Boolean, private val key: String) : LifecycleEventObserver {


        /**
         * Same behaviour as LiveDataObserver2.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (sticky) {
                    EventBus.removeStickyEvent(key)
                } else {
                    EventBus.removeFlow(key)
                }
            }

        }

    }
}
