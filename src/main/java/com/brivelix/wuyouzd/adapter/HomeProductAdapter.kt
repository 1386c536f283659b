/*
 * Binds home-page product rows: a fixed row of three cover images in a nested list that cannot
 * scroll, a title, a keyword line and prices, plus a sales-progress block and a live countdown for
 * flash-sale items. Countdown jobs are kept in the jobs map, keyed by view holder. They are
 * started through scope during binding, cancelled before each rebind and when a holder is
 * recycled, and removed when they finish. Both scope and jobs are lateinit, so they must be
 * assigned before the first row binds. The nested cover adapter sizes each square image from the
 * screen width.
 */
package com.brivelix.wuyouzd.adapter

import android.graphics.Paint
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.bindViewHolder
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.ProductResp
import com.brivelix.wuyouzd.databinding.ItemHomeGoodBinding
import com.brivelix.wuyouzd.databinding.ItemHomeGoodCoverBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.startCountDown
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import kotlinx.coroutines.Job
import redeem.PriceFormatter
import util.DensityUtils

class HomeProductAdapter protected constructor() :
        BaseQuickAdapter<ProductResp, BaseViewHolder>(R.layout.item_home_good) {

    lateinit var scope: LifecycleCoroutineScope
    /**
     * Holds one running countdown per holder, so a rebind or a recycle can stop the timer started
     * for an earlier item.
     */
    lateinit var jobs:MutableMap<BaseViewHolder,Job>

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun convert(holder: BaseViewHolder, item: ProductResp) {
        val binding = holder.bindViewHolder(ItemHomeGoodBinding::bind)
        val isSeckill = item.isSeckill()
        val imageUrls = item.getImageUrls().toMutableList()
        // With no images at all the whole cover row is hidden.
        if (imageUrls.isEmpty())
            binding.imgList.setGone()
        else {
            // 不足三张时循环补齐
            if (imageUrls.size < 3)
                (0 until 3 - imageUrls.size).forEach {
                    // Repeats existing URLs in order from the start, so [a, b] becomes [a, b, a]
                    // and a single URL becomes three copies.
                    imageUrls.add(imageUrls[it % imageUrls.size])
                }
            binding.imgList.setVisible()
            // A holder bound before already has the cover adapter, so only its data is swapped.
            // The layout manager, spacing decoration and adapter are created once, which keeps
            // decorations from piling up on rebinds.
            if (binding.imgList.adapter != null)
                (binding.imgList.adapter as HomeProductCoverAdapter).setList(imageUrls)
            else {
                binding.imgList.layoutManager =
                        object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                            // Turning off horizontal scrolling keeps the three covers as a fixed
                            // row.
                            override fun canScrollHorizontally(): Boolean = false
                        }
                binding.imgList.addItemDecoration(
                        SpaceItemDecoration(
                                0,
                                DensityUtils.dp(8),
                                0,
                                0
                        )
                )
                binding.imgList.adapter = HomeProductCoverAdapter(imageUrls)
            }
        }
        // Stops any timer left on this holder from its previous item before the new item may start
        // its own.
        jobs[holder]?.cancel()
        if (isSeckill) {
            binding.countLayout.setVisible()
            binding.countdown.setVisibleOrGone(item.isOnSale())
            if (item.isOnSale())
                // The seconds left are (end time, or 0 when absent, minus now) / 1000, so an end
                // 90,000 ms away starts at 90. When it finishes, the holder's entry is removed.
                jobs[holder] = binding.countdown.startCountDown(scope,
                        "距离结束 %s",
                        "已结束",
                        ((item.expectSaleDownTime
                                ?: 0) - System.currentTimeMillis()) / 1000,
                        onFinish = { onCountdownEnd(this, holder) })
            // Gives the share sold out of sold plus remaining stock, truncated: 30 sold with 70 in
            // stock gives 30.
            val percent =
                    (item.salesCount!!.toFloat() / (item.stock!! + item.salesCount!!) * 100).toInt()
            binding.countProgress.progress = percent
            binding.countPercent.text = "已抢${percent}%"
            binding.countRemain.text = "剩余${item.stock}件"
        } else {
            binding.countLayout.setGone()
            binding.countdown.setGone()
        }
        binding.title.text = item.name
        binding.desc
                .setVisibleOrGone(!item.keyword.isNullOrEmpty())
        // Both ASCII and full-width commas become separators, so "a,b，c" shows as "a | b | c".
        binding.desc.text = item.keyword?.replace(",", " | ")?.replace("，", " | ") ?: ""
        binding.price.text = item.price?.let(PriceFormatter::format)
        binding.priceOriginal.text = "¥${item.marketPrice?.let(PriceFormatter::format)}"
        // The ended markers follow sale status for every item, not just flash-sale ones.
        binding.flashSpaceView.setVisibleOrGone(!item.isOnSale())
        binding.flashEnd.setVisibleOrGone(!item.isOnSale())
        binding.priceOriginal.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Cancelling and removing here stops detached holders from ticking and keeps the map from
     * holding rows no longer shown.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        jobs[holder]?.cancel()
        jobs.remove(holder)
    }

    companion object {
        /**
         * Called from a countdown's finish callback, when the finished job no longer needs
         * cancelling.
         */
        private fun onCountdownEnd(adapter: HomeProductAdapter, holder: BaseViewHolder) {
            adapter.jobs.remove(holder)
        }
    }

    class HomeProductCoverAdapter(coverImageList: MutableList<String>) :
            BaseQuickAdapter<String, BaseViewHolder>(
                    R.layout.item_home_good_cover,
                    coverImageList
            ) {

        override fun convert(holder: BaseViewHolder, item: String) {
            // Takes the screen width minus dp(24) and dp(8 + 12 + 12) and splits it into three
            // equal sides. Any result above dp(150) is replaced by the fixed dp(108).
            var size = (context.resources.displayMetrics.widthPixels - DensityUtils.dp(24) - DensityUtils.dp(8 + 12 + 12)) / 3
            if (size > DensityUtils.dp(150))
                size = DensityUtils.dp(108)
            val binding = holder.bindViewHolder(ItemHomeGoodCoverBinding::bind)
            binding.rootImage.layoutParams.width = size
            binding.rootImage.layoutParams.height = size
            binding.rootImage.loadImage(src = item, radius = 6)
        }
    }
}
