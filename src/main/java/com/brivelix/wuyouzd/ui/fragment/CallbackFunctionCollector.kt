/*
 * Adapts a plain callback into a FlowCollector, passing each emitted value straight to it.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

class CallbackFunctionCollector<T>(private val onCollect: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        onCollect(value)
    }
}
