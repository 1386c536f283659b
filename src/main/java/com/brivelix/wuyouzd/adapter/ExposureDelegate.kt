package com.brivelix.wuyouzd.adapter

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import exposure.ExposureDataSource
import exposure.ExposureTracker
import exposure.toDataIndex
import exposure.visibleRatio

/**
 * 列表曝光采集的核心。
 *
 * 持有曝光跟踪器（[ExposureTracker]）以及轮询检查节奏：两条 adapter 变体只需实现 [access]
 * 来描述数据与头部偏移，并通过 [attach] / [detach] 以及各种 position 回调把 RecyclerView
 * 生命周期转发进来即可。
 */
class ExposureDelegate(
    private val access: ExposureDataSource,
    private val onItemExposed: (Any, Int) -> Unit,
    visibleRatioThreshold: Float,
    exposureDurationMs: Long,
    private val exposureCheckIntervalMs: Long
) {
    /**
     * The tracker keeps per-index exposure state; track() returning true is the only trigger for
     * onItemExposed, so the threshold and duration both have to be met before an item is reported.
     */
    private val tracker = ExposureTracker(visibleRatioThreshold, exposureDurationMs)
    private val handler = Handler(Looper.getMainLooper())

    private var recyclerView: RecyclerView? = null
    private var isScheduled = false

    /**
     * This check has to repeat because exposure also depends on time on screen. A list that stops
     * scrolling sends no more scroll events, so only this loop notices when the duration passes.
     */
    private val checkRunnable = object : Runnable {
        override fun run() {
            reportExposures()
            // The run reposts itself only while isScheduled is true. cancelCheck clears the flag,
            // so a run that is already executing ends the chain instead of posting again.
            // Posting through the list ties the queued run to the view's window, so a list that
            // leaves its window holds the run until it comes back instead of polling forever.
            if (isScheduled) {
                recyclerView?.postDelayed(this, exposureCheckIntervalMs)
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            reportExposures()
        }

        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportExposures()
            }
        }
    }

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // 新 item 进入可视区，重新检查曝光。
            reportExposures()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val rv = recyclerView ?: return
            val adapterPosition = rv.getChildViewHolder(view)?.bindingAdapterPosition ?: return
            // 重置已脱离可视区的 item，使滚回来后能够重新上报曝光。
            toItemIndex(adapterPosition)?.let(tracker::remove)
        }
    }

    /**
     * 挂载到 RecyclerView，注册监听并启动检查环路。
     */
    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener)
        // The check loop is started and one check runs at once, so items already on screen are
        // tracked without waiting for the first interval.
        scheduleCheck()
        reportExposures()
    }

    /**
     * 在 adapter 数据集变化之后调用：清空曝光状态并重新检查。
     */
    fun onDataChanged() {
        // After a data change, an index may point to a different item, so all old state is dropped
        // rather than carried over.
        tracker.clear()
        reportExposures()
    }

    /**
     * 在 adapter 插入（delta > 0）或删除（delta < 0）数据之后调用：后续 item 的曝光状态随之移动。
     */
    fun onItemsShifted(start: Int, delta: Int) {
        tracker.shift(start, delta)
    }

    /**
     * 重置该位置的曝光状态，使 item 在重新 attach 时能够重新上报。
     */
    fun onPositionDetached(adapterPosition: Int) {
        toItemIndex(adapterPosition)?.let(tracker::remove)
    }

    fun onPositionRecycled(adapterPosition: Int) {
        toItemIndex(adapterPosition)?.let(tracker::remove)
    }

    /**
     * 从 RecyclerView 卸载：移除监听、停止检查环路并清空曝光状态。
     */
    fun detach(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnChildAttachStateChangeListener(childAttachListener)
        cancelCheck()
        // Clearing here means a later attach starts every item fresh.
        tracker.clear()
        this.recyclerView = null
    }

    private fun scheduleCheck() {
        // Repeated calls are ignored so only one checkRunnable is ever queued.
        if (isScheduled) return
        isScheduled = true
        handler.post(checkRunnable)
    }

    private fun cancelCheck() {
        isScheduled = false
        handler.removeCallbacks(checkRunnable)
        recyclerView?.removeCallbacks(checkRunnable)
    }

    /**
     * 为当前可见的 item 上报所有已达阈值的曝光。
     */
    private fun reportExposures() {
        val rv = recyclerView ?: return
        // While the list is hidden nothing is tracked, and retainVisible is skipped too, so
        // existing state is kept.
        if (!rv.isShown) return

        // A set keeps each data index once, even if two children map to the same index.
        val visibleIndices = LinkedHashSet<Int>()
        for (i in 0 until rv.childCount) {
            val view = rv.getChildAt(i) ?: continue
            val adapterPosition = rv.getChildViewHolder(view)?.bindingAdapterPosition ?: continue
            // Positions with no data index are skipped and never tracked.
            val dataIndex = toItemIndex(adapterPosition) ?: continue
            visibleIndices.add(dataIndex)
            val ratio = view.visibleRatio()
            if (tracker.track(dataIndex, ratio)) {
                access.getItem(dataIndex)?.let { item -> onItemExposed(item, dataIndex) }
            }
        }

        // 清理已滚出可视区的 item。
        tracker.retainVisible(visibleIndices)
    }

    /** 把 bindingAdapterPosition 换算为通用 item 列表的索引。 */
    fun toItemIndex(adapterPosition: Int): Int? =
        adapterPosition.toDataIndex(access.headerCount(), access.itemCount())
}
