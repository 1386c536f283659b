/*
 * A FlowCollector that calls its callback once for each emitted value.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

class StateFunctionCollector<T>(private val onCollect: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        onCollect(value)
    }
}
