/*
 * Reports the selected lesson's progress to the view model and posts a CoursePlayFinish analytics
 * event.
 */
package com.brivelix.wuyouzd.ui.activity.life

import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.vm.CourseDetailVM

fun CourseDetailActivity.reportPlaybackInfo() {
    val currentContents = contentsAdapter.getSelectedItem()
    (viewModel as CourseDetailVM).reportVideoProgress(
        currentContents?.id ?: 0,
        currentContents?.duration ?: 0
    )
    // With nothing selected, progress is still reported with id and duration 0, but no event is
    // posted.
    currentContents?.let {  contents->
        EventBusUtils.post(
            AnalyticsEvent.CoursePlayFinish(
                UserManager.userBean.getUserId()?.toString(),
                contents.courseId?.toString() ?: "",
                binding.courseName.text?.toString() ?: "",
                contents.videoName ?: "",
                contents.id?.toString() ?: ""
            )
        )
    }
}
