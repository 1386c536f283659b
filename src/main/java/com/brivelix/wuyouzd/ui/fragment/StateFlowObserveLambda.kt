/*
 * Collects a flow and passes every value to its callback through StateFunctionCollector, with no
 * lifecycle checks.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.Flow

class StateFlowObserveLambda<T>(
    private val observer: Flow<T>,
    private val onCollect: (T) -> Unit,
) {
    suspend fun run() {
        observer.collect(StateFunctionCollector(onCollect))
    }
}
