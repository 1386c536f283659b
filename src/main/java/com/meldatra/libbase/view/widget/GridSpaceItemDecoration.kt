/*
 * Computes per-item offsets so that every column has the same width and every gap equals spacing,
 * splitting each gap between its two neighbouring items by column.
 */
package com.meldatra.libbase.view.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Equal gaps of [spacing] px between the columns and rows of a grid or staggered grid; with
 * [includeEdge] also along its outer edges.
 */
class GridSpaceItemDecoration(private val spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Other layout managers count as a single column.
        val (spanCount, column) = when (val lm = parent.layoutManager) {
            is GridLayoutManager -> lm.spanCount to (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
            is StaggeredGridLayoutManager -> lm.spanCount to (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
            else -> 1 to 0
        }
        if (includeEdge) {
            // With spacing 30 and 3 spans, the columns get left/right offsets of 30/10, 20/20 and
            // 10/30, so each inner gap sums to 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // The first spanCount adapter positions are treated as the top row.
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0. Integer division can lose
            // a pixel when spacing is not a multiple of spanCount.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
