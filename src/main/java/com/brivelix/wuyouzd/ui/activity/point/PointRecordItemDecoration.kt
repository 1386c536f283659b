/*
 * Reserves one pixel under each row and draws a line in that gap, inset by 16 dp from both sides
 * beyond the list's padding.
 */
package com.brivelix.wuyouzd.ui.activity.point

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtils

/**
 * 积分记录之间的分隔线（最后一条下方不画）
 */
class PointRecordItemDecoration : RecyclerView.ItemDecoration() {
    private val inset = DensityUtils.dp(16)
    private val paint = Paint().apply { color = Color.parseColor("#FFEEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The loop stops one short of childCount, so the last attached child gets no line, though
        // its pixel is still reserved.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val y = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + inset).toFloat(), y, (parent.width - parent.paddingRight - inset).toFloat(), y + 1, paint)
        }
    }
}
