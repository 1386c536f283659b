/*
 * Forwards each value emitted by a flow to the onCollect callback.
 */
package com.brivelix.wuyouzd.ui.fragment

class CallbackCollector<T>(
    private val onCollect: (T) -> Unit,
) : kotlinx.coroutines.flow.FlowCollector<T> {
    override suspend fun emit(value: T) {
        onCollect(value)
    }
}
