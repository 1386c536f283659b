/*
 * Shows recommendation images in a banner. onCreateHolder builds a plain ImageView that fills the
 * page, and onBindView loads each item's picUrl into it with all four corners rounded.
 */
package com.brivelix.wuyouzd.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wuyouzd.bean.response.RecommendItemResp
import com.meldatra.libbase.extensions.loadImage
import com.youth.banner.adapter.BannerAdapter
import transformations.RoundedCornerTransform

class RecommendBannerAdapter(
    data: List<RecommendItemResp>?
) : BannerAdapter<RecommendItemResp, RecyclerView.ViewHolder>(data) {
    /**
     * If the holder's view is not an ImageView, or the holder is null, nothing loads. If data is
     * null, a null src is passed to loadImage.
     */
    override fun onBindView(holder: RecyclerView.ViewHolder?, data: RecommendItemResp?, position: Int, size: Int) {
        (holder?.itemView as? ImageView)?.loadImage(
            src = data?.picUrl,
            radius = 6,
            corners = RoundedCornerTransform.CornerType.ALL
        )
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // CENTER_CROP fills the whole page and trims any overflow, so images with other aspect
        // ratios leave no empty bands.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // An anonymous holder is enough because binding reads the image view straight from
        // itemView.
        return object : RecyclerView.ViewHolder(imageView) {}
    }
}
