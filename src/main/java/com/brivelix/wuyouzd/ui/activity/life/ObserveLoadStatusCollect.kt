/*
 * Collects the flow through a LoadStatusCollector and suspends until the flow completes or is
 * cancelled.
 */
package com.brivelix.wuyouzd.ui.activity.life

import kotlinx.coroutines.flow.Flow
import app.resource.UiState

internal suspend fun observeLoadStatusCollect(
    flow: Flow<UiState<*>>,
    onLoading: (() -> Unit)?,
    onError: ((UiState<*>) -> Unit)?,
    onSuccess: ((Int?) -> Unit)?
) {
    flow.collect(LoadStatusCollector(onLoading, onError, onSuccess))
}
