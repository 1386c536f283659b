/*
 * Shows each BannerResp as one full-size ImageView page in a Banner, loading the image from its
 * picUrl.
 */
package com.brivelix.wuyouzd.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.meldatra.libbase.extensions.loadImage
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner 适配器，每页用一张图片展示 [BannerResp]。
 */
class HomeBannerAdapter(data: List<BannerResp>?) :
    BannerAdapter<BannerResp, HomeBannerAdapter.BannerViewHolder>(data) {

    override fun onBindView(holder: BannerViewHolder?, data: BannerResp?, position: Int, size: Int) {
        // Null holder or data passes through safe calls, so the load is skipped or given a null
        // URL.
        holder?.imageView?.loadImage(data?.picUrl)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // The parent is forced non-null here and throws if null.
        val imageView = ImageView(parent!!.context).apply {
            // MATCH_PARENT on both sides makes the image fill the whole banner page.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return BannerViewHolder(imageView)
    }

    /**
     * The ImageView is both the root item view and the view bound in onBindView.
     */
    class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
