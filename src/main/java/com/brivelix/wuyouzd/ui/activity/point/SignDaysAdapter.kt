package com.brivelix.wuyouzd.ui.activity.point

import android.graphics.Color
import android.widget.TextView
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.SignDailyRecordInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 签到日历：每天的奖励与日期（今天显示“今天”），已签到的天高亮
 */
class SignDaysAdapter(layoutResId: Int) : BaseQuickAdapter<SignDailyRecordInfo, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: SignDailyRecordInfo) {
        val signed = item.isSign()
        holder.setText(R.id.sign_day_reward, item.getRewardText(false))
        holder.setText(R.id.sign_day_date, if (item.today == true) "今天" else dayLabel(item.signInTime))
        holder.getView<TextView>(R.id.sign_day_reward).setTextColor(if (signed) Color.WHITE else Color.parseColor("#FFFF5A3C"))
        holder.itemView.setBackgroundColor(if (signed) Color.parseColor("#FFFF5A3C") else Color.parseColor("#FFFFF1EC"))
    }

    /** "2024-05-06" -> "05.06" */
    private fun dayLabel(date: String?): String {
        val parts = date?.split("-") ?: return ""
        return if (parts.size >= 3) "${parts[1]}.${parts[2].take(2)}" else date
    }
}
