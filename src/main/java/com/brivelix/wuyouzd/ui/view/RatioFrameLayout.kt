/*
 * Sizes a FrameLayout so one side follows the other when ratio is positive. With ratioBy 0 the
 * height becomes width divided by ratio; with any other ratioBy the width becomes height times
 * ratio. The derived side is passed on as an EXACTLY spec, and FrameLayout measures the children
 * as usual. Changing either property requests a new layout pass only when the value actually
 * differs.
 */
package com.brivelix.wuyouzd.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RatioFrameLayout : FrameLayout {
    var ratio = 0f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }
    var ratioBy = 0 //0 width, 1 height
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)//默认处理
            return
        } else if (ratioBy == 0) {
            // Only the size of the incoming width spec is read, not its mode. For example, width
            // 300 with ratio 1.5 gives an exact height of 200, and toInt drops any fraction.
            val height =
                MeasureSpec.makeMeasureSpec(
                    (MeasureSpec.getSize(widthMeasureSpec) / ratio).toInt(),
                    MeasureSpec.EXACTLY
                )
            super.onMeasure(widthMeasureSpec, height)
        } else {
            // For example, height 200 with ratio 1.5 gives an exact width of 300.
            val width =
                MeasureSpec.makeMeasureSpec(
                    (MeasureSpec.getSize(heightMeasureSpec) * ratio).toInt(),
                    MeasureSpec.EXACTLY
                )
            super.onMeasure(width, heightMeasureSpec)
        }
    }

    companion object
}
