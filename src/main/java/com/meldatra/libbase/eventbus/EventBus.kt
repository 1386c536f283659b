package com.meldatra.libbase.eventbus

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object EventBus {
    private val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()
    private val stickyFlows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    fun getFlow(key: String): MutableSharedFlow<Any> {
        return flows.getOrPut(key) {
            // With no replay and no buffer, an event emitted while nobody collects is lost, and
            // emit waits until every collector has taken it.
            MutableSharedFlow(replay = 0, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)
        }
    }

    fun getStickyFlow(key: String): MutableSharedFlow<Any> {
        return stickyFlows.getOrPut(key) {
            // Keeps the last event, so late collectors still get it until removeStickyEvent drops
            // the flow.
            MutableSharedFlow(replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)
        }
    }

    fun postEvent(event: Any?, delay: Long = 0, sticky: Boolean = false) {
        // Each call starts its own MainScope, so the emit always runs on the main thread after the
        // delay.
        MainScope().launch {
            delay(delay)
            if (event != null) {
                // Keyed by simple class name, so same-named classes in different packages share
                // one flow.
                val key = event.javaClass.simpleName
                val flow = if (sticky) getStickyFlow(key) else getFlow(key)
                flow.emit(event)
            }
        }
    }

    fun removeStickyEvent(event: Any?) {
        // Throws NullPointerException on a null event.
        val key = event!!.javaClass.simpleName
        stickyFlows.remove(key)
    }

    fun removeFlow(event: Any?) {
        val key = event!!.javaClass.simpleName
        flows.remove(key)
    }
}
