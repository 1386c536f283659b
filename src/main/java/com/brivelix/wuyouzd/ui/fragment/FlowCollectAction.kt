/*
 * Collects this StateFlow, routing every value through a CallbackCollector to onCollect.
 */
package com.brivelix.wuyouzd.ui.fragment

suspend fun <T> kotlinx.coroutines.flow.StateFlow<T>.FlowCollectAction(onCollect: (T) -> Unit) {
    collect(CallbackCollector(onCollect))
}
