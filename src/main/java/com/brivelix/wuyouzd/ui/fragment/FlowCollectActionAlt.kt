/*
 * Collects observer through a CallbackCollectorAlt so each state reaches onCollect.
 */
package com.brivelix.wuyouzd.ui.fragment

suspend fun <T> FlowCollectActionAlt(
    observer: kotlinx.coroutines.flow.StateFlow<T>,
    onCollect: (T) -> Unit,
) {
    observer.collect(CallbackCollectorAlt(onCollect))
}
