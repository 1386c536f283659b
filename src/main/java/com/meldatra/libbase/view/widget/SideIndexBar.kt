/*
 * Draws a vertical column of the letters A to Z plus "#" and reports which letter the finger is
 * over while it is pressed or dragged. onSizeChanged fixes the height used for layout and never
 * lets it fall below the first non-zero height it sees. It splits that height into equal rows and
 * spreads the leftover pixels evenly above and below. onDraw and onTouchEvent both rely on these
 * rows and offsets. A touch highlights the row in the touch color, shows and updates an optional
 * floating TextView, and calls letterTouchAction once per row change. Lifting or cancelling hides
 * the TextView and clears the highlight.
 */
package com.meldatra.libbase.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.meldatra.libbase.R
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import util.DensityUtils
import kotlin.math.max

class SideIndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 27 entries; a row index maps straight to this list in both drawing and touch handling.
     */
    private val letters: List<String> = listOf(
        "A", "B", "C", "D", "E", "F", "G",
        "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U",
        "V", "W", "X", "Y", "Z", "#"
    )
    private var normalColor = Color.WHITE // 字体未选中颜色
    private var touchColor = Color.WHITE // 字体选中颜色
    private var textSize = DensityUtils.dp2px(14f).toFloat() // 字体大小

    private var viewWidth = 0 // 该控件在layout中的实际宽度
    private var viewHeight = 0
    /**
     * -1 means no row is pressed, so onDraw paints every letter with normalPaint.
     */
    private var touchIndex = -1 // 选中字母索引
    private var itemHeight = 0 // 每个字母所在区域的高度
    /**
     * Holds the first non-zero height passed to onSizeChanged; any later smaller height is raised
     * to it.
     */
    private var minHeight = 0 // 实现自增长
    /**
     * Lazy so that the paint picks up the colors and text size read in init; building it in the
     * declaration would capture the defaults instead.
     */
    private val normalPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = normalColor
            textSize = this@SideIndexBar.textSize
        }
    }
    private val touchPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = touchColor
            textSize = this@SideIndexBar.textSize
        }
    }

    private var topOffset = 0 // 顶部偏移量，用于居中显示

    var letterTouchAction: ((String, Int) -> Unit)? = null
    var touchView: TextView? = null

    init {
        // 获取自定义属性
        context.obtainStyledAttributes(attrs, R.styleable.SideIndexBar).apply {
            normalColor =
                getColor(R.styleable.SideIndexBar_index_bar_text_normal_color, normalColor)
            touchColor = getColor(R.styleable.SideIndexBar_index_bar_text_touch_color, touchColor)
            textSize = getDimension(
                R.styleable.SideIndexBar_index_bar_text_size,
                DensityUtils.dp2px(14f).toFloat()
            )
        }.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Recomputes the row height from the padded height and replaces the unpadded value set in
        // onSizeChanged. Example: 567 px tall with 10 px of top and bottom padding gives 547 / 27
        // = 20 px rows.
        itemHeight = (viewHeight - paddingTop - paddingBottom) / letters.size
        letters.forEachIndexed { index, letter ->
            // 计算Y坐标时加上顶部偏移量
            val fontMetrics = normalPaint.fontMetrics
            // Centers each letter horizontally using integer halves, so odd widths round toward
            // the left.
            val x = (viewWidth / 2 - normalPaint.measureText(letter)
                .toInt() / 2).toFloat() // 居中显示
            // The baseline is the row center plus the top padding and offset, plus half the font
            // height minus its descent, which centers the glyph vertically in its row.
            val y =
                ((index * itemHeight + itemHeight / 2) + paddingTop + topOffset + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom).toInt()).toFloat() // 计算基线
            canvas.drawText(letter, x, y, if (touchIndex == index) touchPaint else normalPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 设置宽度为指示条所需宽度
        val width = paddingLeft + paddingRight + normalPaint.measureText("A").toInt() // 取字母A的宽度作为默认宽度
        // Takes the size from the height spec whatever its mode, so wrap_content receives the full
        // height the parent offers.
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec)) // 使用传入的高度
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = this.width
        // Captures the height once; oldh is 0 on the first call, so that value is simply h.
        minHeight = if (minHeight == 0) max(h, oldh) else minHeight
        viewHeight = max(minHeight, max(h, oldh))
        // Example: 560 px gives 560 / 27 = 20 px rows that use 540 px, so topOffset = (560 - 540)
        // / 2 = 10 px.
        itemHeight = viewHeight / letters.size
        topOffset =
            (viewHeight - itemHeight * letters.size) / 2 // 计算顶部偏移量，以实现字母在控件中的居中显示
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Moves the touch into row space by removing the same padding and offset used when
                // drawing.
                val y = event.y - paddingTop - topOffset
                val size = letters.size
                // Example: y = 45 px with 20 px rows gives index 2, the letter C; touches above or
                // below the column clamp to A or #.
                var index = (y / itemHeight).toInt()
                index = when {
                    index < 0 -> 0
                    index > size - 1 -> size - 1
                    else -> index
                }
                // With no listener set, a touch neither highlights a row nor updates touchView.
                if (letterTouchAction != null && index >= 0 && index < size) {
                    // The callback fires only when the row changes, so dragging within one letter
                    // reports it once.
                    if (index != touchIndex) {
                        touchIndex = index
                        touchView?.apply {
                            setVisible()
                            text = letters[index] // 更新中心视图的文本
                        }
                        letterTouchAction?.apply {
                            this(letters[index], index)
                        }
                        invalidate() // 触发重绘
                    }
                }
            }

            // Lifting or cancelling clears the highlight and hides touchView even when no listener
            // is set.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchIndex = -1 // 重置选中索引
                touchView?.setGone() // 隐藏中心视图
                invalidate() // 触发重绘
            }
        }
        // true：返回true，不会再传递给父View或其他onTouch方法,就是在这个监听里处理
        return true
    }
}
