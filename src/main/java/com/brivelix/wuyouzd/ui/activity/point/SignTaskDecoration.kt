package com.brivelix.wuyouzd.ui.activity.point

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtils

/**
 * 日常任务之间的纵向间距
 */
class SignTaskDecoration : RecyclerView.ItemDecoration() {
    private val space = DensityUtils.dp(12)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, if (parent.getChildAdapterPosition(view) == 0) 0 else space, 0, 0)
    }
}
