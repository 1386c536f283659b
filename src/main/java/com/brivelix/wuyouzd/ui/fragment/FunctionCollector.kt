/*
 * A FlowCollector that forwards every emitted value unchanged to its callback.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

class FunctionCollector<T>(private val onCollect: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        onCollect(value)
    }
}
