/*
 * After a 500 ms pause, makes the course detail player title bar visible.
 */
package com.brivelix.wuyouzd.ui.activity.life

import com.meldatra.libbase.extensions.setVisible
import kotlinx.coroutines.delay

suspend fun CourseDetailActivity.hideContentAfterDelay() {
    delay(500L)
    binding.playerTitle.root.setVisible()
}
