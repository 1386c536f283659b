package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.Oooo0_2

class StateFlowObserveLambda<T>(
    private val observer: Oooo0_2<T>,
    private val onCollect: (T) -> Unit,
) {
    suspend fun run() {
        // Suspends while collecting; values reach onCollect in emission order.
        observer.collect(StateFunctionCollector(onCollect))
    }
}
