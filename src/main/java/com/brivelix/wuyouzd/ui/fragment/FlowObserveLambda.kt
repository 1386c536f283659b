package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.Oooo0_2

class FlowObserveLambda<T>(
    private val observer: Oooo0_2<T>,
    private val onCollect: (T) -> Unit,
) {
    suspend fun run() {
        // Suspends until collection ends or the coroutine is cancelled.
        observer.collect(FunctionCollector(onCollect))
    }
}
