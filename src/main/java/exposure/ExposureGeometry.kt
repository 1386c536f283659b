/*
 * Exposure helpers: mapping a position to a data index, and measuring how much of a view is on
 * screen.
 */
package exposure

import android.graphics.Rect
import android.view.View

/**
 * Maps an adapter position to a data index, or null for header/footer rows and NO_POSITION.
 */
fun Int.toDataIndex(headerCount: Int, itemCount: Int): Int? {
    // With 2 headers and 5 items, position 3 gives 1, while positions 1 and 7 give null.
    val index = this - headerCount
    return if (this >= 0 && index in 0 until itemCount) index else null
}

/**
 * Share of this view's area that is on screen, from 0 to 1.
 */
fun View.visibleRatio(): Float {
    // Long arithmetic avoids Int overflow on large views.
    val area = width.toLong() * height
    if (area <= 0L) return 0f
    val rect = Rect()
    if (!getLocalVisibleRect(rect)) return 0f
    return (rect.width().toLong() * rect.height()).toFloat() / area
}
