/*
 * Binds each recommended video into a row, showing its cover with rounded corners, its title and
 * its formatted creation time through the row's view binding.
 */
package com.brivelix.wuyouzd.ui.activity.video

import com.brivelix.wuyouzd.adapter.ExposureQuickAdapter
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.brivelix.wuyouzd.databinding.ItemRecommendArticleVideoBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.loadImage
import app.binding.bindViewHolder

class RecommendVideoAdapter(layoutResId: Int) : ExposureQuickAdapter<VideoResp, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: VideoResp) {
        with(holder.bindViewHolder<ItemRecommendArticleVideoBinding> {
            ItemRecommendArticleVideoBinding.bind(it)
        }) {
            img.loadImage(item.coverUrl, radius = 4)
            title.text = item.title
            // A null createTime sets the date text to null, so the row shows no date.
            date.text = item.createTime?.let { formatTimestamp(it) }
        }
    }
}
