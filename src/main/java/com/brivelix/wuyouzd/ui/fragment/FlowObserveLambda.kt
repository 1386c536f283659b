/*
 * Collects a flow and hands every value to a callback through FunctionCollector.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.Flow

class FlowObserveLambda<T>(
    private val observer: Flow<T>,
    private val onCollect: (T) -> Unit,
) {
    suspend fun run() {
        observer.collect(FunctionCollector(onCollect))
    }
}
