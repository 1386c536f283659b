package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.Oooo0_2

class SharedFlowObserveLambda<T>(
    private val observer: Oooo0_2<T>,
    private val onCollect: (T) -> Unit,
) {
    suspend fun run() {
        // Each collected value is handed to onCollect in emission order.
        observer.collect(CallbackFunctionCollector(onCollect))
    }
}
