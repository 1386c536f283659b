/*
 * Binds product cards with a name, a keyword line, a price, a struck-through market price and a
 * fixed, non-scrolling horizontal strip of cover images. For flash-sale products it also fills a
 * sold-progress bar and, while the product is on sale, runs a countdown in the given lifecycle
 * scope. Each countdown Job is stored per view holder. It is cancelled when the holder is rebound,
 * removed when it finishes, and cancelled when the view is recycled, so a card never shows a timer
 * left over from another product.
 */
package com.brivelix.wuyouzd.adapter

import android.annotation.SuppressLint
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

class StoreBDAdapter(private val scope: LifecycleCoroutineScope) :
    BaseQuickAdapter<ProductResp, BaseViewHolder>(R.layout.item_home_good) {

    /**
     * Holds at most one entry per holder, because each new job replaces the old one under the same
     * key.
     */
    private val countdownJobs: MutableMap<BaseViewHolder, Job> = mutableMapOf()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ProductResp) {
        val binding = holder.bindViewHolder(ItemHomeGoodBinding::bind)
        val isCountDown = item.isSeckill()
        val covers = item.getImageUrls().toMutableList()
        if (covers.isEmpty()) {
            binding.imgList.setGone()
        } else {
            // Short lists are padded by cycling through them: [a] becomes [a, a, a] and [a, b]
            // becomes [a, b, a]. Longer lists are left as they are.
            if (covers.size < 3) {
                // Repeat the existing covers until there are three
                val needCount = 3 - covers.size
                for (i in 0 until needCount) {
                    covers.add(covers[i % covers.size])
                }
            }
            binding.imgList.setVisible()
            // The inner list is set up only on the first bind of this view. Reused views only swap
            // the data, so the spacing decoration is not added a second time.
            if (binding.imgList.adapter == null) {
                binding.imgList.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                    override fun canScrollHorizontally(): Boolean = false
                }
                binding.imgList.addItemDecoration(SpaceItemDecoration(0, DensityUtils.dp(8), 0, 0))
                binding.imgList.adapter = StoreBDCoverAdapter(covers)
            } else {
                (binding.imgList.adapter as StoreBDCoverAdapter).setList(covers)
            }

        }

        // Cancels any countdown from an earlier bind of this reused holder so it cannot overwrite
        // the new product's text.
        countdownJobs[holder]?.cancel()
        if (isCountDown) {
            binding.countLayout.setVisible()
            binding.countdown.setVisibleOrGone(item.isOnSale())
            if (item.isOnSale()) {
                // Passes the seconds left until expectSaleDownTime, measured from the current
                // clock, together with the running and ended label texts.
                val job = binding.countdown.startCountDown(
                    scope, "距离结束 %s", "已结束",
                    (((item.expectSaleDownTime ?: 0L) - System.currentTimeMillis()) / 1000)
                ) {
                    countdownJobs.remove(holder)
                }
                countdownJobs[holder] = job
            }
            // Gives the sold share of the total: 30 sold with 70 in stock is 30 / 100 * 100 = 30.
            val progress = (item.salesCount!!.toFloat() / (item.stock!! + item.salesCount!!) * 100).toInt()
            binding.countProgress.progress = progress
            binding.countPercent.text = "已抢$progress%"
            binding.countRemain.text = "剩余${item.stock}件"
        } else {
            binding.countLayout.setGone()
            binding.countdown.setGone()
        }
        binding.title.text = item.name
        val isKeywordNull = item.keyword.isNullOrEmpty()
        binding.desc.setVisibleOrGone(!isKeywordNull)
        binding.desc.text = item.keyword?.replace(",", " | ")?.replace("，", " | ") ?: ""
        binding.price.text = item.price?.let { PriceFormatter.format(it) }
        binding.priceOriginal.text = "¥${item.marketPrice?.let { PriceFormatter.format(it) }}"

        // These sale-ended views are shown for any product that is not on sale, whether it is a
        // flash sale or not.
        binding.flashSpaceView.setVisibleOrGone(!item.isOnSale())
        binding.flashEnd.setVisibleOrGone(!item.isOnSale())

        // 添加中划线
        binding.priceOriginal.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    class StoreBDCoverAdapter(coverImageList: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_home_good_cover, coverImageList) {

        override fun convert(holder: BaseViewHolder, item: String) {
            //动态计算最大的尺寸
            val b =
                (context.resources.displayMetrics.widthPixels - DensityUtils.dp(24) - DensityUtils.dp(32)) / 3
            // Fits three squares into the screen width minus 56dp of margins. If that share is
            // over 150dp, 108dp is used instead: a 600dp-wide screen gives about 181dp, so each
            // square is 108dp.
            val width = if (b > DensityUtils.dp(150)) DensityUtils.dp(108) else b
            val hold = holder.bindViewHolder(ItemHomeGoodCoverBinding::bind).rootImage
            hold.apply {
                layoutParams.width = width
                layoutParams.height = width
            }
            hold.loadImage(item, radius = 6)
        }
    }

    /**
     * Stops and forgets the holder's countdown so a detached card stops updating in the scope.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        countdownJobs[holder]?.cancel()
        countdownJobs.remove(holder)
    }
}
