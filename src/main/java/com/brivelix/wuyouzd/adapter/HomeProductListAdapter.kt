/*
 * Binds each product row with its name, sale price, struck-through market price and a sold-out
 * overlay. The cover image loads only after the cover view has been laid out. convert posts
 * loadProductImage to the cover view so that the view's measured size can be read. The image is
 * then requested at that size, center-cropped, and given rounded top corners.
 */
package com.brivelix.wuyouzd.adapter

import android.graphics.Paint
import android.view.View
import app.binding.bindViewHolder
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.ProductResp
import com.brivelix.wuyouzd.databinding.ItemHomeProductBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import transformations.RoundedCornerTransform
import util.DensityUtils
import redeem.PriceFormatter

class HomeProductListAdapter : BaseQuickAdapter<ProductResp, BaseViewHolder>(R.layout.item_home_product) {
    override fun convert(holder: BaseViewHolder, item: ProductResp) {
        val binding = holder.bindViewHolder(ItemHomeProductBinding::bind)
        // Posting delays the image load until after layout. Before layout, the cover's width and
        // height may still be zero.
        binding.coverImage.post { loadProductImage(binding, holder, item) }

        binding.title.text = item.name
        binding.priceValue.text = PriceFormatter.format(item.price)
        binding.marketPrice.text = "¥${PriceFormatter.format(item.marketPrice)}"
        // Assigning flags replaces every paint flag on the view, so the strike-through is the only
        // flag left set.
        binding.marketPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Only a stock of exactly 0 shows the sold-out overlay. A null or negative stock leaves it
        // hidden.
        val soldOut = item.stock == 0
        binding.soldOutMask.visibility = if (soldOut) View.VISIBLE else View.GONE
        binding.soldOutIcon.visibility = if (soldOut) View.VISIBLE else View.GONE
    }

    private fun loadProductImage(
        binding: ItemHomeProductBinding,
        holder: BaseViewHolder,
        item: ProductResp
    ) {
        // Example: the cover has not been measured (width 0) and the row is 360 px wide. The
        // target then becomes 360 × 360, because the height falls back to the width.
        val targetWidth = binding.coverImage.width.takeIf { it > 0 } ?: holder.itemView.width
        val targetHeight = binding.coverImage.height.takeIf { it > 0 } ?: targetWidth
        Glide.with(binding.coverImage.context)
            .load(item.picUrl)
            .override(targetWidth, targetHeight)
            .transform(
                CenterCrop(),
                RoundedCornerTransform(DensityUtils.dp(8), 0, RoundedCornerTransform.CornerType.TOP)
            )
            .into(binding.coverImage)
    }
}
