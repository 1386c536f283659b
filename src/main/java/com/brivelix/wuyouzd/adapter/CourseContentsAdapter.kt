/*
 * Lists a course's episodes and tracks the playing one through selectedPosition. selectPosition
 * moves the selection and redraws the old and new rows, and updateProgress writes the player's
 * duration and position into the selected item. playNext marks the current item watched to its
 * end, then either opens the following row through the item click handler or reports the end
 * through the callback from setNextCallback. convert derives each row's playing, locked, trial and
 * progress state from the item and the selection.
 */
package com.brivelix.wuyouzd.adapter

import android.view.View
import app.binding.bindViewHolder
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.CourseContentsResp
import com.brivelix.wuyouzd.databinding.ItemCourseListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.formatDuration
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone

class CourseContentsAdapter : BaseQuickAdapter<CourseContentsResp, BaseViewHolder>(R.layout.item_course_list) {
    /**
     * -1 means nothing is selected; getSelectedItem also returns null when the index is at or
     * beyond itemCount.
     */
    var selectedPosition: Int = -1

    private var nextCallback: ((Boolean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: CourseContentsResp) {
        val bind = holder.bindViewHolder(ItemCourseListBinding::bind)
        // Compares against the selected item with equals, not by position.
        val isPlaying = selectedPosition != -1 && getSelectedItem() == item
        val noVideo = item.videoUrl.isNullOrBlank()
        // An item without a video URL is locked unless isFree is true.
        val isLocked = noVideo && item.isFree != true
        val isTrial = item.isFree == true && !isPlaying
        val durationMs = item.duration ?: 0L
        // progress is stored as a string; null or unparsable values count as 0 ms.
        val progressMs = item.progress?.toLongOrNull() ?: 0L
        val isCompleted = !isLocked && !isPlaying && !(durationMs > 0 && progressMs >= 1000L)
        bind.courseListTitle.text = item.videoName
        // 状态卡片背景：正在播放且未锁定用选中样式，其他用未选中样式
        bind.root.setBackgroundResource(
            if (isPlaying && !isLocked) R.drawable.bg_course_list_selected
            else R.drawable.bg_course_list_unselected
        )
        // 试看角标
        bind.courseListTrialTag.setVisibleOrGone(isTrial)
        // 操作行：锁定态显示锁与"解锁"，否则显示播放图标与"播放"
        bind.courseListActionIcon.setImageResource(
            if (isLocked) R.drawable.ic_mine_lock_gray else R.drawable.ic_recommend_play
        )
        bind.courseListActionText.text = if (isLocked) "解锁" else "播放"
        // Duration and progress rows show only for unlocked items that are playing or have a
        // duration above 0 and at least 1000 ms of progress; a non-playing row with duration 60000
        // and progress 500 hides them.
        val showMeta = !isLocked && !isCompleted
        bind.courseListCountdownIcon.setVisibleOrGone(showMeta)
        bind.llTitleBottom.setVisibleOrGone(showMeta)
        // 时长：显示总时长
        if (showMeta && durationMs > 0) {
            // Millisecond values are divided by 1000 so that formatDuration receives seconds.
            bind.courseListDuration.text = formatDuration(durationMs / 1000)
            bind.courseListDuration.setVisible()
        } else {
            bind.courseListDuration.setGone()
        }
        // 播放进度：显示"已观看至 ..."
        if (showMeta && durationMs > 0 && progressMs >= 1000L) {
            val progressText = formatDuration(progressMs / 1000)
            bind.courseListPlayProgress.text = "已观看至 $progressText"
            bind.courseListPlayProgress.setVisible()
        } else {
            bind.courseListPlayProgress.setGone()
        }

        bind.courseListActionText.setOnClickListener {
            // Sends a tap on the action text through the normal item click handler, using the
            // holder's current position.
            setOnItemClick(holder.itemView, holder.absoluteAdapterPosition)
        }
    }

    fun getSelectedItem(): CourseContentsResp? {
        return if (selectedPosition != -1 && selectedPosition < itemCount) {
            getItem(selectedPosition)
        } else null
    }

    fun isSelected(pos: Int): Boolean = selectedPosition == pos

    fun playNext() {
        runCatching {
            val current = selectedPosition
            val next = current + 1
            var currentItem = getItem(current)
            // Copies duration into progress, so the finished item shows as watched to its end.
            currentItem.progress = currentItem.duration.toString()
            // On the last row the callback gets true, unless the list is empty; runCatching
            // discards any exception thrown inside the block, such as from getItem with no
            // selection.
            if (next >= itemCount) {
                itemCount.takeIf { it != 0 }?.let {
                    nextCallback?.invoke(true)
                }
                return
            }
            nextCallback?.invoke(false)
            val itemView = recyclerView.layoutManager?.findViewByPosition(next)
            // If the next row has no view on screen, a new empty View is passed so the click
            // handler still runs.
            setOnItemClick(itemView ?: View(recyclerView.context), next)
        }
    }

    fun setNextCallback(callback: (Boolean) -> Unit) {
        nextCallback = callback
    }

    /**
     * Requires a selection; updateProgress(60000, 15000) stores progress "15000" and redraws that
     * row.
     */
    fun updateProgress(duration: Long, pos: Long) {
        getItem(selectedPosition).let {
            it.duration = duration
            it.progress = pos.toString()
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Positions at or beyond itemCount are refused with false; otherwise the result is true only
     * when pos was already selected.
     */
    fun selectPosition(pos: Int): Boolean {
        if (pos >= itemCount) return false
        val lastPos = selectedPosition
        selectedPosition = pos
        notifyItemChanged(lastPos)
        notifyItemChanged(pos)
        return lastPos == pos
    }
}
