/*
 * Collects a UI-state flow through a CourseResultCollector, which sends each emitted state to the
 * loading, error or success callback.
 */
package com.brivelix.wuyouzd.ui.activity.life

import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CourseResp
import kotlinx.coroutines.flow.StateFlow

suspend fun StateFlow<UiState<*>>.observerLoadStatus(
    onLoading: () -> Unit,
    onError: (String?) -> Unit,
    onSuccess: (CourseResp?) -> Unit
) {
    // A failure hands its message to onError.
    collect(CourseResultCollector(onLoading, { onError((it as? UiState.Failure<*>)?.msg) }, onSuccess))
}
