/*
 * Gives every item the same fixed offsets on all four sides, whatever its position.
 */
package com.meldatra.libbase.view.widget.layoutmanager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the same margins, in px, around every item of a list. With two values they are the
 * horizontal and the vertical margin.
 */
class SpaceItemDecoration(
    left: Number,
    top: Number,
    right: Number = left,
    bottom: Number = top
) : RecyclerView.ItemDecoration() {

    /**
     * Values are truncated by toInt, so 8.7f becomes 8. SpaceItemDecoration(8, 12) gives 8 px left
     * and right and 12 px top and bottom.
     */
    private val left = left.toInt()
    private val top = top.toInt()
    private val right = right.toInt()
    private val bottom = bottom.toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
