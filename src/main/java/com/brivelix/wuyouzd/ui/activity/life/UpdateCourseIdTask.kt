/*
 * Reports a course view for the selected item's course, or 0 if nothing is selected.
 */
package com.brivelix.wuyouzd.ui.activity.life

import com.brivelix.wuyouzd.vm.CourseDetailVM

fun CourseDetailActivity.updateCourseId() {
    val currentContents = contentsAdapter.getSelectedItem()
    (viewModel as CourseDetailVM).reportCourseView(currentContents?.courseId ?: 0)
}
