/*
 * Handles choosing a course chapter and runs only once the activity is resumed. Re-choosing the
 * selected chapter loads nothing and at most seeks to 0. Choosing another chapter first reports
 * the playing chapter's progress. Then, if the new chapter has a URL or is free, it is selected,
 * its media loads, CoursePlayClick is posted and playback seeks. Otherwise the chapter is shown
 * locked and a RedeemCashierDialog opens. The shared flags autoSelectFirst and restoreObj are read
 * and cleared here.
 */
package com.brivelix.wuyouzd.ui.activity.life

import androidx.lifecycle.withResumed
import androidx.media3.common.MediaItem
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.ui.dialog.RedeemCashierDialog
import com.brivelix.wuyouzd.vm.CourseDetailVM
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.showMessage

/**
 * 播放课程
 */
internal suspend fun CourseDetailActivity.playCourseSuspend(position: Int) = withResumed {
    // This is read before the selection changes, so on the other-chapter path it is the chapter
    // still playing, whose id goes into the progress report.
    val resp = contentsAdapter.getSelectedItem()
    if (contentsAdapter.isSelected(position)) {
        val resp = contentsAdapter.getSelectedItem() ?: return@withResumed
        val contentVideoUrl = resp.videoUrl
        if (!contentVideoUrl.isNullOrEmpty() || resp.isFree == true) {
            val videoDuration = resp.duration ?: 0L
            // A restored position takes priority. An unparsable progress string gives null, so no
            // seek happens.
            val viewingDuration = restoreObj?.playingPosition ?: resp.progress?.toLongOrNull()

            // The first automatic pick of chapter 0 always starts at zero. The flag is then
            // cleared so later taps use saved progress.
            if (autoSelectFirst && position == 0) {
                autoSelectFirst = false
                player?.seekTo(0)
            } else if (viewingDuration != null
                && viewingDuration > 0
                && viewingDuration >= videoDuration
            ) {
                // This runs when progress is at or past the end, e.g. 120000 of 120000. Lower
                // progress leaves the player where it is.
                player?.seekTo(0)

            }
        } else {
            showLockedFrom(position)

            // 弹窗解锁
            val d = (viewModel as CourseDetailVM).course ?: return@withResumed
            val ruleId = (viewModel as CourseDetailVM).course?.ruleId ?: return@withResumed
            val dialog = RedeemCashierDialog(
                d, ruleId,
                position + 1,
                { seekTrackAndReload(position) },
                { syncAndPause() },
                { resumeIfNotEnded() }
            )
            dialog.show(supportFragmentManager, "RedeemCashierDialog")
        }
    } else {
        // 如果播放中，则同步播放时间
        if (player != null && player?.isPlaying == true) {
            // Progress is reported only while the player is actually playing.
            val duration = player?.duration ?: 0
            val currentPlayPosition = player?.currentPosition ?: 0
            (viewModel as CourseDetailVM).reportVideoProgress(resp?.id ?: 0, currentPlayPosition)
            contentsAdapter.updateProgress(duration, currentPlayPosition)
        }
        val item = contentsAdapter.getItem(position)
        val contentVideoUrl = item.videoUrl
        if (!contentVideoUrl.isNullOrEmpty() || item.isFree == true) {
            // A free chapter without a URL is still selected but only shows the error message
            // below.
            contentsAdapter.selectPosition(position)
            if (!item.videoUrl.isNullOrEmpty()) {
                player?.setMediaItem(MediaItem.Builder().setUri(item.videoUrl).build())
                player?.prepare()
                binding.playerTitle.videoTitle.text = item.videoName ?: ""

                EventBusUtils.post(
                    AnalyticsEvent.CoursePlayClick(
                        UserManager.userBean.getUserId()?.toString(), item.courseId?.toString() ?: "",
                        binding.courseName.text?.toString() ?: "", item.videoName ?: ""
                    )
                )

                /************************
                 * 处理跳转播放逻辑
                 */
                val videoDuration = item.duration ?: 0
                val viewingDuration = restoreObj?.playingPosition ?: item.progress?.toLongOrNull()

                if (autoSelectFirst && position == 0) {
                    autoSelectFirst = false
                    player?.seekTo(0)
                } else if (viewingDuration != null && viewingDuration > 0) {
                    // Saved 30000 of 120000 resumes at 30000, and saved 130000 restarts at 0. A
                    // null duration becomes 0, so any positive progress restarts.
                    if (videoDuration >= 0 && viewingDuration >= videoDuration) {
                        player?.seekTo(0)
                    } else {
                        player?.seekTo(viewingDuration)
                    }
                }

                /************************
                 * 正常播放成功，UI 处理
                 */
                showPlayingFrom(position)
                binding.layoutRecommend.root.setGone()

            } else {
                showMessage("网络地址错误，请刷新后重试！")
            }
            // The restore position is used once and cleared only on this path. The
            // selected-chapter path leaves it set.
            if (restoreObj != null) {
                restoreObj = null
            }
        } else {
            showLockedFrom(position)

            // 弹窗解锁
            val d = (viewModel as CourseDetailVM).course ?: return@withResumed
            val ruleId = (viewModel as CourseDetailVM).course?.ruleId ?: return@withResumed
            val dialog = RedeemCashierDialog(
                d, ruleId, position + 1,
                { seekTrackAndReload(position) },
                { syncAndPause() },
                { resumeIfNotEnded() }
            )
            dialog.show(supportFragmentManager, "RedeemCashierDialog")
        }
    }
}
