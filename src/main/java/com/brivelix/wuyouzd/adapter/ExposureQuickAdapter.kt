/*
 * Adds exposure reporting to a single-layout quick adapter with items of any type. An internal
 * ExposureDelegate gets items, the header count and the data size through an ExposureDataSource
 * built over this adapter's data. The overrides forward data changes, view detach and recycle, and
 * RecyclerView attach and detach to it. Exposures reach one nullable callback of type (Any, Int)
 * that setOnItemExposed sets.
 */
package com.brivelix.wuyouzd.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import exposure.ExposureDataSource

/**
 * 封装 [ExposureDelegate] 的 [BaseQuickAdapter] 便捷子类。
 *
 * 曝光配置（[visibleRatioThreshold] / [exposureDurationMs] /
 * [exposureCheckIntervalMs]）在 adapter 构造期间通过各构造参数设置，
 * 用于构造内部 [ExposureDelegate]。
 *
 * 子类可通过 [setOnItemExposed] 以一次赋值来响应曝光，无需 override 任何监听器。
 *
 * 装配、数据变更与生命周期转发已封装在本类的 override 中，调用方不需要关心。
 */
abstract class ExposureQuickAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int,
    initialData: MutableList<T>? = null,
    private val visibleRatioThreshold: Float = 0.5f,
    private val exposureDurationMs: Long = 1500L,
    private val exposureCheckIntervalMs: Long = 200L
) : BaseQuickAdapter<T, VH>(layoutResId, initialData) {
    /**
     * Items are passed through untyped, so the listener must cast them to T itself.
     */
    private var onItemExposed: ((Any, Int) -> Unit)? = null

    private val exposureDelegate = ExposureDelegate(
        access = object : ExposureDataSource {
            // Returns null for an index beyond the data, which makes the delegate skip that
            // child's callback.
            override fun getItem(position: Int): Any? = data.getOrNull(position)
            // headerLayoutCount is used as the header count, so reported indices exclude headers.
            override fun headerCount(): Int = headerLayoutCount
            // Excludes headers; with headerCount this decides which adapter positions map to a
            // data index.
            override fun itemCount(): Int = data.size
        },
        onItemExposed = { item, index -> onItemExposed?.invoke(item, index) },
        visibleRatioThreshold = visibleRatioThreshold,
        exposureDurationMs = exposureDurationMs,
        exposureCheckIntervalMs = exposureCheckIntervalMs
    )

    override fun setList(list: Collection<T>?) {
        // Replacing the list first means the delegate clears all state and re-checks against the
        // new items.
        super.setList(list)
        exposureDelegate.onDataChanged()
    }

    // An insert or a removal moves the exposure state of the items after it.
    override fun addData(position: Int, data: T) {
        super.addData(position, data)
        // Moves tracked state at and after position up by one slot.
        exposureDelegate.onItemsShifted(position, 1)
    }

    override fun addData(position: Int, newData: Collection<T>) {
        super.addData(position, newData)
        // A delta equal to the inserted count; zero for an empty collection.
        exposureDelegate.onItemsShifted(position, newData.size)
    }

    override fun removeAt(position: Int) {
        super.removeAt(position)
        // Negative delta moves the state of later items down by one.
        exposureDelegate.onItemsShifted(position, -1)
    }

    /**
     * 在调用 super 之前重置该位置的曝光状态。
     */
    override fun onViewDetachedFromWindow(holder: VH) {
        // Resetting here lets an item that left the window report again when reattached.
        exposureDelegate.onPositionDetached(holder.bindingAdapterPosition)
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: VH) {
        exposureDelegate.onPositionRecycled(holder.bindingAdapterPosition)
        super.onViewRecycled(holder)
    }

    /**
     * 设置曝光达阈值回调，参数为数据项及其在数据列表中的索引（不含 header）。
     */
    fun setOnItemExposed(listener: ((Any, Int) -> Unit)?) {
        // Stored without copying; pass null to stop delivery while tracking goes on.
        onItemExposed = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // After super, attach registers the listeners, starts polling and does a first check.
        exposureDelegate.attach(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Stops the listeners and polling and clears tracked state before super detaches.
        exposureDelegate.detach(recyclerView)
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
