package com.brivelix.wuyouzd.ui.activity.point

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtils

/**
 * 签到日历各天之间的横向间距
 */
class SignDaysDecoration : RecyclerView.ItemDecoration() {
    private val space = DensityUtils.dp(6)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(if (parent.getChildAdapterPosition(view) == 0) 0 else space, 0, 0, 0)
    }
}
