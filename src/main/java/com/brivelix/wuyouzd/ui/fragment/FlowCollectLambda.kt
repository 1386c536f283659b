/*
 * Turns a StateFlow and a callback into a suspend function that hands each collected value to the
 * callback until cancelled.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

private class FlowCollectLambda(
    private val observer: StateFlow<Any?>,
    private val onCollect: (Any?) -> Unit
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        observer.collect {
            onCollect(it)
        }
    }
}
