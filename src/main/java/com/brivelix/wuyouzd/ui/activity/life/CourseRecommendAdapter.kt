/*
 * Binds each recommended-course row to its course's cover image and name.
 */
package com.brivelix.wuyouzd.ui.activity.life

import app.binding.bindViewHolder
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.databinding.ItemCourseRecommendBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage

/**
 * The caller's layout id must inflate a view that ItemCourseRecommendBinding can bind, because
 * convert binds every row with it.
 */
class CourseRecommendAdapter(layoutResId: Int) :
    BaseQuickAdapter<CourseResp, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CourseResp) {
        val binding = holder.bindViewHolder(ItemCourseRecommendBinding::bind)
        // The cover is drawn with a corner radius of 4.
        binding.img.loadImage(item.cover, radius = 4)
        binding.title.text = item.name
    }
}
