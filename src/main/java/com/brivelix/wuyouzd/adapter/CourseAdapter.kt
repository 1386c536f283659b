/*
 * Binds course cards for an ExposureQuickAdapter subclass: title, rounded cover, episode count,
 * view count and a price area. Courses whose exchangeType is 1 show a point price and an exchange
 * state, and all others show as free.
 */
package com.brivelix.wuyouzd.adapter

import android.graphics.Color
import app.binding.bindViewHolder
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.databinding.ItemElderlyUniversityBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible

/**
 * When isTypeRedeemed is true, every point-priced course in this adapter shows as exchanged,
 * whatever its own courseExchangeFlag says.
 */
class CourseAdapter(val isTypeRedeemed: Boolean = false) : ExposureQuickAdapter<CourseResp, BaseViewHolder>(R.layout.item_elderly_university) {
    override fun convert(holder: BaseViewHolder, item: CourseResp) {
        val bind = holder.bindViewHolder(ItemElderlyUniversityBinding::bind)
        bind.title.text = item.name
        // A 5dp corner; loadImage converts it to pixels for the current screen density.
        bind.convert.loadImage(item.cover, radius = 5)
        // 集数：total>0 时显示"共X集"，否则隐藏
        val total = item.total
        // A null or zero total hides the episode label; a total of 12 shows "共12集".
        if (total != null && total > 0) {
            bind.episodesNumber.text = "共${total}集"
            bind.episodesNumber.setVisible()
        } else {
            bind.episodesNumber.setGone()
        }
        // 播放量
        bind.viewCount.text = item.viewCountText
        // 价格区分：exchangeType == 1 为积分兑换，否则为免费
        val isPointExchange = item.exchangeType == 1
        bind.pricePoints.setTextColor(Color.parseColor(if (isPointExchange) "#DD3315" else "#333333"))
        // A missing pointPrice prints as 0.
        bind.pricePoints.text = if (isPointExchange) "${item.pointPrice ?: 0}悦豆" else "免费"
        if (isPointExchange) {
            val redeemed = item.courseExchangeFlag == true || isTypeRedeemed
            bind.pricePoints.setTextColor(Color.parseColor("#DD3315"))
            bind.pricePoints.text = "${item.pointPrice ?: 0}悦豆"
            bind.redeemState.text = if (redeemed) "已兑换" else "兑换"
            // Exchanged courses use the dark text color, and unexchanged ones use the same red as
            // the price.
            bind.redeemState.setTextColor(Color.parseColor(if (redeemed) "#333333" else "#DD3315"))
        } else {
            bind.pricePoints.setTextColor(Color.parseColor("#333333"))
            bind.pricePoints.text = "免费"
        }
    }

}
