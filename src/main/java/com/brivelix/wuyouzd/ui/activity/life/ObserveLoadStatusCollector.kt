package com.brivelix.wuyouzd.ui.activity.life

import kotlinx.coroutines.flow.StateFlow

/**
 * Suspends until the calling coroutine is cancelled, because collecting a StateFlow never
 * completes.
 */
suspend fun StateFlow<LoadStatus>.observerLoadStatus(
    onLoading: () -> Unit,
    onError: (String?) -> Unit,
    onSuccess: (CourseDetailResp?) -> Unit
) {
    collect(coursesResultCollector(onLoading, onError, onSuccess))
}
