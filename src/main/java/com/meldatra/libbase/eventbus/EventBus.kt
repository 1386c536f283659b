/*
 * Process-wide event bus keyed by an event's simple class name: postEvent emits into one of two
 * SharedFlow maps from a coroutine, and observe collects from the same map inside a lifecycle
 * scope. Plain flows keep no replay, so an event posted while nothing collects is lost. Sticky
 * flows replay the latest event to new collectors until removeStickyEvent resets it. Poster and
 * observer must pass the same sticky flag, because the two maps hold separate flows for the same
 * key.
 */
package com.meldatra.libbase.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

object EventBus {
    val instance: EventBus
        get() = this

    private val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()
    private val stickyFlows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    /**
     * Each key's flow is created once and then shared by every poster and collector of that key.
     * With no replay and no buffer, emit suspends until every current collector has taken the
     * event.
     */
    fun getFlow(key: String): MutableSharedFlow<Any> {
        return flows.getOrPut(key) {
            MutableSharedFlow(replay = 0, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)
        }
    }

    fun getStickyFlow(key: String): MutableSharedFlow<Any> {
        return stickyFlows.getOrPut(key) {
            // Keeps the last event, so late collectors still get it until removeStickyEvent clears
            // it.
            MutableSharedFlow(replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.SUSPEND)
        }
    }

    /**
     * Runs on the main dispatcher after waiting delay milliseconds, and a null event is dropped
     * after that wait. Classes with the same simple name in different packages share one key.
     */
    fun postEvent(event: Any?, delay: Long = 0, sticky: Boolean = false) {
        MainScope().launch {
            delay(delay)
            if (event != null) {
                val key = event.javaClass.simpleName
                val flow = if (sticky) getStickyFlow(key) else getFlow(key)
                flow.emit(event)
            }
        }
    }

    /** [key]: the event class's simple name, as every caller passes it. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun removeStickyEvent(key: String) {
        stickyFlows[key]?.resetReplayCache()
    }

    /**
     * Only the plain flow is dropped from the map, and collectors already holding it keep it. The
     * next getFlow call for the key creates a fresh flow.
     */
    fun removeFlow(key: String) {
        flows.remove(key)
    }

    /**
     * Collects events of type T (keyed by simple class name, as postEvent keys them) in the
     * owner's lifecycleScope; an event arriving while the owner is below minState is dropped.
     */
    inline fun <reified T> observe(
        lifecycleOwner: LifecycleOwner,
        minState: Lifecycle.State = Lifecycle.State.CREATED,
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        sticky: Boolean = false,
        crossinline onReceived: (T) -> Unit
    ): Job {
        val key = T::class.java.simpleName
        return lifecycleOwner.lifecycleScope.launch {
            val flow = if (sticky) getStickyFlow(key) else getFlow(key)
            flow.collect(object : FlowCollector<Any> {
                override suspend fun emit(value: Any) {
                    if (value is T && lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) {
                        withContext(dispatcher) { onReceived(value) }
                    }
                }
            })
        }
    }
}
