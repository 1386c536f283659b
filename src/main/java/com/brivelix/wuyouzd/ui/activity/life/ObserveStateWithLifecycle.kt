/*
 * Collects the flow only while the owner's lifecycle is at least minState. whenStateAtLeast pauses
 * the block below that state and cancels it on destroy.
 */
package com.brivelix.wuyouzd.ui.activity.life

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.flow.Flow
import app.resource.UiState

internal suspend fun LifecycleOwner.observeStateWithLifecycle(
    minState: Lifecycle.State,
    flow: Flow<UiState<*>>,
    onLoading: (() -> Unit)?,
    onError: ((UiState<*>) -> Unit)?,
    onSuccess: ((Int?) -> Unit)?
) = lifecycle.whenStateAtLeast(minState) {
    observeLoadStatusCollect(flow, onLoading, onError, onSuccess)
}
