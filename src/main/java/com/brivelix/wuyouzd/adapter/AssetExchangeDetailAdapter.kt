/*
 * Shows exchange records in a RecyclerView from a private list that the adapter owns. submitList
 * replaces the whole list and redraws every row, while addItems appends a page and notifies only
 * the inserted range. VH.bind copies one card's texts into a row.
 */
package com.brivelix.wuyouzd.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mine.AssetExchangeDetailCard
import com.brivelix.wuyouzd.databinding.ItemAssetExchangeDetailBinding

/**
 * 兑换明细列表适配器
 * 负责渲染兑换记录列表，支持增量加载与全量刷新
 */
class AssetExchangeDetailAdapter : RecyclerView.Adapter<AssetExchangeDetailAdapter.VH>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder; only submitList and addItems change
     * it, and each change is followed by a matching notify call.
     */
    private val items = mutableListOf<AssetExchangeDetailCard>()

    /**
     * 列表单项 ViewHolder
     * 持有 item_asset_exchange_detail 布局的 ViewBinding 引用
     */
    class VH(val binding: ItemAssetExchangeDetailBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 将 AssetExchangeDetailCard 字段逐一映射到布局控件
         */
        fun bind(item: AssetExchangeDetailCard) {
            binding.tvAction.text = item.actionText
            binding.tvTitle.text = item.titleText
            binding.tvAssetName.text = item.assetNameText
            binding.tvTime.text = item.timeText
            // A deduction count of 3 shows as "-3", with the fixed unit text beside it.
            binding.tvDeductionCount.text = "-${item.deductionCount}"
            binding.tvDeductionUnit.text = "张"
        }
    }

    /**
     * 创建 ViewHolder
     * 使用 ViewBinding inflate
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemAssetExchangeDetailBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    /**
     * 绑定数据到对应 ViewHolder
     * @param holder 已复用的 ViewHolder 实例
     * @param position 当前列表位置索引
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    /**
     * 返回当前数据项总数
     */
    override fun getItemCount(): Int = items.size

    /**
     * 替换全部数据
     * @param data 新的数据列表
     */
    fun submitList(data: List<AssetExchangeDetailCard>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 在现有数据尾部追加数据
     * @param data 追加的数据列表，为空时直接返回不触发刷新
     */
    fun addItems(data: List<AssetExchangeDetailCard>) {
        if (data.isEmpty()) return
        // Taken before addAll: with 10 items and 5 appended, positions 10 to 14 are reported as
        // inserted.
        val startPosition = items.size
        items.addAll(data)
        notifyItemRangeInserted(startPosition, data.size)
    }
}
