package com.brivelix.wuyouzd.ui.activity.life

import androidx.media3.common.MediaItem
import analytics.event.AnalyticsEvent
import analytics.AnalyticsReporter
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
        // Read before setSelectedPosition below, so this is the item being left and the progress
        // report goes to it, not to the tapped one.
        val item = activity.getContentsAdapter().currentItem()
        val isLocked = activity.getContentsAdapter().isPositionLocked(position)

        if (!isLocked) {
            // Report progress for the currently playing video before leaving it
            if (activity.getPlayer()?.isPlaying == true) {
                val totalDuration = activity.getPlayer()?.duration ?: 0L
                val currentPosition = activity.getPlayer()?.currentPosition ?: 0L
                // With no current item the progress is reported under id 0.
                activity.getViewModel().reportVideoProgress(item?.id ?: 0L, currentPosition)
                // 同步更新 UI 进度
                activity.getContentsAdapter().updateProgress(totalDuration, currentPosition)
            }
            val clickedItem = activity.getContentsAdapter().getItem(position)
            // A free item with no URL still counts as playable and is selected, but falls through
            // to the toast below.
            if (!clickedItem.videoUrl.isNullOrEmpty() || clickedItem.isFree == true) {
                // Playable item: switch to it
                activity.getContentsAdapter().setSelectedPosition(position)
                if (!clickedItem.videoUrl.isNullOrEmpty()) {
                    activity.getPlayer()?.setMediaItem(MediaItem.Builder().setUri(clickedItem.videoUrl).build())
                    activity.getPlayer()?.prepare()
                    val itemView = (activity.getBinding()).playerTitle.titleText
                    itemView.text = clickedItem.videoName ?: ""
                    AnalyticsReporter.report(
                        AnalyticsEvent.CoursePlay(
                            UserManager.userBean.userId?.toString(),
                            clickedItem.courseId?.toString() ?: "",
                            activity.getBinding().courseName.text?.toString() ?: "",
                            clickedItem.videoName ?: ""
                        )
                    )
                    val duration = clickedItem.duration ?: 0L
                    // A pending restore position wins over the item's saved progress; progress
                    // that doesn't parse as a number gives null and no seek.
                    val playingPosition = if (activity.getRestoreObj() != null) {
                        activity.getRestoreObj()?.playingPosition
                    } else {
                        clickedItem.progress?.toLongOrNull()
                    }
                    // The auto-select flag forces a start from 0 once, for position 0 only, then
                    // is cleared.
                    if (activity.getAutoSelectFirst() && position == 0) {
                        activity.setAutoSelectFirst(false)
                        activity.getPlayer()?.seekTo(0L)
                    } else if (playingPosition != null && playingPosition > 0) {
                        // A missing duration becomes 0, so any positive saved position restarts at
                        // 0; e.g. duration 120000 with position 120000 also restarts.
                        if (duration >= 0 && playingPosition >= duration) {
                            activity.getPlayer()?.seekTo(0L)
                        } else {
                            activity.getPlayer()?.seekTo(playingPosition)
                        }
                    }
                    activity.showPlayingFrom(position)
                    activity.getBinding().layoutRecommend.root.setGone()
                } else {
                    showMessage("网络地址错误，请刷新后重试！")
                }
                // The restore position is used for a single switch only, even when the URL was
                // missing.
                if (activity.getRestoreObj() != null) {
                    activity.setRestoreObj(null)
                }
            } else {
                // Locked and not free -> show cashier
                activity.showLockedFrom(position)
                val course = activity.getViewModel().getCourse()
                if (course != null) {
                    // No cashier dialog is shown when the course or its ruleId is null.
                    val ruleId = activity.getViewModel().getCourse()?.ruleId
                    if (ruleId != null) {
                        val dialog = com.brivelix.wuyouzd.ui.dialog.RedeemCashierDialog(
                            course, ruleId, position + 1,
                            onPaySuccessAction = SeekTrackAction(activity, position),
                            onBeforeShowAction = PausePlaybackAction(activity),
                            onDismissAction = ResumePlaybackAction(activity)
                        )
                        dialog.show(activity.supportFragmentManager, "RedeemCashierDialog")
                    }
                }
            }
        } else {
            // Locked path acts on the adapter's current item, not on the item at the tapped
            // position.
            val tapped = activity.getContentsAdapter().currentItem()
            if (tapped != null) {
                if (!tapped.videoUrl.isNullOrEmpty() || tapped.isFree == true) {
                    val duration = tapped.duration ?: 0L
                    val playingPosition = if (activity.getRestoreObj() != null) {
                        activity.getRestoreObj()?.playingPosition
                    } else {
                        tapped.progress?.toLongOrNull()
                    }
                    if (activity.getAutoSelectFirst() && position == 0) {
                        activity.setAutoSelectFirst(false)
                        activity.getPlayer()?.seekTo(0L)
                    } else if (playingPosition != null && playingPosition > 0 && playingPosition >= duration) {
                        activity.getPlayer()?.seekTo(0L)
                    }
                } else {
                    // not free and no video, show dialog
                    activity.showLockedFrom(position)
                    val course = activity.getViewModel().getCourse()
                    if (course != null) {
                        val ruleId = activity.getViewModel().getCourse()?.ruleId
                        if (ruleId != null) {
                            val dialog = com.brivelix.wuyouzd.ui.dialog.RedeemCashierDialog(
                                course, ruleId, position + 1,
                                onPaySuccessAction = SeekTrackAndReloadAction(activity, position),
                                onBeforeShowAction = PlayerSyncAndPauseAction(activity),
                                onDismissAction = ResumeIfNotEndedAction(activity)
                            )
                            dialog.show(activity.supportFragmentManager, "RedeemCashierDialog")
                        }
                    }
                }
            }
        }
    }
}
