/*
 * Handles a tap on one entry of the course contents list, reading and changing the activity's
 * adapter, player, view model and restore state. If the tapped entry is not the selected one, it
 * first reports progress for the video being left if it is playing. It then either loads and seeks
 * the new video or, for an entry with no URL that is not free, opens a redeem cashier dialog.
 * Tapping the selected entry only rewinds to zero when its saved progress reached its duration, or
 * shows the same dialog when it is locked.
 */
package com.brivelix.wuyouzd.ui.activity.life

import androidx.media3.common.MediaItem
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.showMessage

/**
 * Named action for tapping a course item in the list.
 */
class CourseItemClickAction(
    private val activity: CourseDetailActivity,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val item = activity.contentsAdapter.getSelectedItem()
        val isCurrent = activity.contentsAdapter.isSelected(position)

        if (!isCurrent) {
            // Report progress for the currently playing video before leaving it
            if (activity.player?.isPlaying == true) {
                // The player's duration and position are read here so that the adapter's progress
                // display matches the value sent to the view model.
                val totalDuration = activity.player?.duration ?: 0L
                val currentPosition = activity.player?.currentPosition ?: 0L
                activity.viewModel.reportVideoProgress(item?.id ?: 0L, currentPosition)
                // 同步更新 UI 进度
                activity.contentsAdapter.updateProgress(totalDuration, currentPosition)
            }
            val clickedItem = activity.contentsAdapter.getItem(position)
            // An entry counts as playable if it has a URL or is marked free. A free entry without
            // a URL is still selected, but only shows the address error message instead of
            // playing.
            if (!clickedItem.videoUrl.isNullOrEmpty() || clickedItem.isFree == true) {
                // Playable item: switch to it
                activity.contentsAdapter.selectPosition(position)
                if (!clickedItem.videoUrl.isNullOrEmpty()) {
                    activity.player?.setMediaItem(MediaItem.Builder().setUri(clickedItem.videoUrl).build())
                    activity.player?.prepare()
                    val itemView = activity.binding.playerTitle.videoTitle
                    itemView.text = clickedItem.videoName ?: ""
                    EventBusUtils.post(
                        AnalyticsEvent.CoursePlayClick(
                            UserManager.userBean.getUserId()?.toString(),
                            clickedItem.courseId?.toString() ?: "",
                            activity.binding.courseName.text?.toString() ?: "",
                            clickedItem.videoName ?: ""
                        )
                    )
                    val duration = clickedItem.duration ?: 0L
                    // A saved restoreObj position takes precedence over the item's server progress
                    // string; a progress that is not a number gives null, and then no seek
                    // happens.
                    val playingPosition = if (activity.restoreObj != null) {
                        activity.restoreObj?.playingPosition
                    } else {
                        clickedItem.progress?.toLongOrNull()
                    }
                    // autoSelectFirst makes the automatic first selection of item 0 start at zero,
                    // and is cleared so this happens only once.
                    if (activity.autoSelectFirst && position == 0) {
                        activity.autoSelectFirst = false
                        activity.player?.seekTo(0L)
                    } else if (playingPosition != null && playingPosition > 0) {
                        // Example: with duration 120000, a saved 120000 seeks to 0 to replay and a
                        // saved 45000 resumes at 45000. A missing duration becomes 0, so any
                        // positive saved position seeks to 0.
                        if (duration >= 0 && playingPosition >= duration) {
                            activity.player?.seekTo(0L)
                        } else {
                            activity.player?.seekTo(playingPosition)
                        }
                    }
                    activity.showPlayingFrom(position)
                    activity.binding.layoutRecommend.root.setGone()
                } else {
                    showMessage("网络地址错误，请刷新后重试！")
                }
                // Cleared after its first use, so later taps fall back to each item's own
                // progress.
                if (activity.restoreObj != null) {
                    activity.restoreObj = null
                }
            } else {
                // Locked and not free -> show cashier
                activity.showLockedFrom(position)
                val course = activity.viewModel.course
                if (course != null) {
                    val ruleId = activity.viewModel.course?.ruleId
                    if (ruleId != null) {
                        // The dialog opens only when both the course and its ruleId are loaded;
                        // otherwise the tap just marks the item locked. position + 1 passes a
                        // one-based index. The callbacks pause playback while the dialog is shown,
                        // resume it on dismissal and reload this track after a redeem.
                        val dialog = com.brivelix.wuyouzd.ui.dialog.RedeemCashierDialog(
                            course, ruleId, position + 1,
                            onRedeemSuccess = { activity.seekTrackAndReload(position) },
                            onDialogShown = { activity.syncAndPause() },
                            onDialogDismissed = { activity.resumeIfNotEnded() }
                        )
                        dialog.show(activity.supportFragmentManager, "RedeemCashierDialog")
                    }
                }
            }
        } else {
            // The tapped item is the current one: it restarts from 0 if it had played to the end.
            val tapped = activity.contentsAdapter.getSelectedItem()
            // getSelectedItem can return null, and then the tap does nothing.
            if (tapped != null) {
                if (!tapped.videoUrl.isNullOrEmpty() || tapped.isFree == true) {
                    val duration = tapped.duration ?: 0L
                    val playingPosition = if (activity.restoreObj != null) {
                        activity.restoreObj?.playingPosition
                    } else {
                        tapped.progress?.toLongOrNull()
                    }
                    // The same precedence and one-time autoSelectFirst reset apply as for a newly
                    // chosen item. A saved position short of the duration causes no seek, so
                    // playback simply continues.
                    if (activity.autoSelectFirst && position == 0) {
                        activity.autoSelectFirst = false
                        activity.player?.seekTo(0L)
                    } else if (playingPosition != null && playingPosition > 0 && playingPosition >= duration) {
                        activity.player?.seekTo(0L)
                    }
                } else {
                    // not free and no video, show dialog
                    activity.showLockedFrom(position)
                    val course = activity.viewModel.course
                    if (course != null) {
                        val ruleId = activity.viewModel.course?.ruleId
                        if (ruleId != null) {
                            val dialog = com.brivelix.wuyouzd.ui.dialog.RedeemCashierDialog(
                                course, ruleId, position + 1,
                                onRedeemSuccess = { activity.seekTrackAndReload(position) },
                                onDialogShown = { activity.syncAndPause() },
                                onDialogDismissed = { activity.resumeIfNotEnded() }
                            )
                            dialog.show(activity.supportFragmentManager, "RedeemCashierDialog")
                        }
                    }
                }
            }
        }
    }
}
