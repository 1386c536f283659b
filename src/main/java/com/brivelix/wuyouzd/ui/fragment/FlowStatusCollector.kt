/*
 * Feeds a UiState StateFlow into a StatusEventDispatcher; StateFlow collection never completes, so
 * this suspends until cancelled.
 */
package com.brivelix.wuyouzd.ui.fragment

import kotlinx.coroutines.flow.StateFlow
import app.resource.UiState

suspend fun StateFlow<UiState<*>>.collectStatus(
    onLoading: (() -> Unit)?,
    onError: ((UiState.Failure<*>) -> Unit)?,
    onSuccess: ((Any?) -> Unit)?
): Nothing = collect(
    StatusEventDispatcher(onLoading, onError, onSuccess)
)
