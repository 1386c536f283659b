/*
 * Fills one point-record row from a PointRecordInfo, leaving the text empty when the remarks or
 * time are missing.
 */
package com.brivelix.wuyouzd.ui.activity.point

import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.PointRecordInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.formatTimestamp

/**
 * 积分变动记录：说明、时间、变动数（收入带 +）
 */
class PointRecordAdapter(layoutResId: Int) : BaseQuickAdapter<PointRecordInfo, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: PointRecordInfo) {
        holder.setText(R.id.name, item.remarks ?: "")
        holder.setText(R.id.date, item.createTime?.let { formatTimestamp(it) } ?: "")
        val change = item.changePoints ?: 0
        // Zero and gains get a plus sign: 12 shows "+12" and 0 shows "+0", while -5 keeps its own
        // minus.
        holder.setText(R.id.points, if (change >= 0) "+$change" else "$change")
    }
}
