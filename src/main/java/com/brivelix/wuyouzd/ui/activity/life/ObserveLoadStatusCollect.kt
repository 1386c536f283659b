package com.brivelix.wuyouzd.ui.activity.life

import kotlinx.coroutines.flow.Oooo0_2
import app.resource.UiState

internal suspend fun observeLoadStatusCollect(
    flow: Oooo0_2<UiState<*>>,
    onLoading: (() -> Unit)?,
    onError: ((UiState<*>) -> Unit)?,
    onSuccess: ((Int?) -> Unit)?
) {
    // Suspends for as long as collection runs, routing every state through LoadStatusCollector.
    flow.collect(LoadStatusCollector(onLoading, onError, onSuccess))
}
