/*
 * Draws a rounded horizontal bar whose filled part covers progress/max of the width, then overlays
 * an arrow drawable at every arrowStep progress units inside the fill. The max and progress
 * setters clamp their values and call invalidate. onDraw paints the track, then the fill, then the
 * arrows, so the arrows sit on top. onMeasure gives a 24dp default height. The bar takes 60% of
 * the view height and each arrow 40%. Colours and the arrow drawable can be changed at runtime,
 * and each change redraws.
 */
package com.brivelix.wuyouzd.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.brivelix.wuyouzd.R

/**
 * 自定义多箭头进度条组件
 * 功能：显示进度条，并按比例在进度点前添加多个箭头
 */
class MultiArrowProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 进度条背景画笔
    private val bgPaint = Paint().apply {
        color = Color.parseColor("#14DD3315")  // 半透明背景
        isAntiAlias = true      // 抗锯齿
    }

    // 进度条进度画笔
    private val progressPaint = Paint().apply {
        color = resources.getColor(R.color.comm_red)     // 进度颜色
        isAntiAlias = true
    }

    // 箭头图标资源
    private var arrowDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_arrow_right_small_pb)

    // 最大进度值（默认100）
    var max: Int = 100
        set(value) {
            // Keeping max at 1 or more guards the progress/max divisions in drawing against zero;
            // for example, setting 0 stores 1.
            field = value.coerceAtLeast(1) // 确保最小为1
            // 修正当前进度（确保不超过新的最大值）
            progress = progress.coerceIn(0, field)
            invalidate()
        }

    // 当前进度（动态约束在0~max之间）
    var progress: Int = 0
        set(value) {
            // Because max is at least 1, the range is never empty; with max 100, setting 150
            // stores 100 and -5 stores 0.
            field = value.coerceIn(0, max) // 自动约束数值范围
            invalidate() // 触发重绘
        }

    /**
     * One arrow per 2 progress units; for example, progress 7 gives 3 arrows before the position
     * filter.
     */
    private val arrowStep = 2
    // 箭头显示间隔

    // 进度条高度占比（0.0~1.0）
    private val heightRatio = 0.6f

    /**
     * 在已达到的进度范围内按间隔绘制箭头
     */
    private fun drawArrows(canvas: Canvas) {
        // 仅当进度>0且存在箭头资源时绘制
        if (progress <= 0 || arrowDrawable == null) return

        // 计算要显示的箭头数量（0个/1个/2个...）
        val arrowCount = (progress / arrowStep).coerceAtLeast(0) // 至少0个
        if (arrowCount == 0) return // 数量为0时直接返回

        // 计算进度条当前进度位置的X坐标（与drawProgressBar保持一致）
        val progressRatio = progress.toFloat() / max
        // For example, width 300, max 100 and progress 50 give an end at 150px.
        val currentProgressEnd = width * progressRatio        // 当前进度终点X坐标

        // 箭头尺寸
        val arrowSize = (height * 0.4f).toInt()

        // 遍历绘制每个箭头
        arrowDrawable!!.apply {
            // Worked case: with width 300, max 100, progress 50 and height 72px, arrowSize is 28
            // and arrow i sits at 6i px. Arrows beyond 150-14=136 are skipped, so 22 of 25 are
            // drawn.
            for (i in 1..arrowCount) {
                // 第 i 个箭头位于进度值 arrowStep * i 处
                val arrowPosition = (arrowStep * i) / max.toFloat() * width

                // 跳过超过当前进度的箭头
                if (arrowPosition > currentProgressEnd - arrowSize / 2) continue

                // 计算坐标（居中对齐）
                val left = (arrowPosition - arrowSize / 2).toInt()
                // Integer division centres the arrow vertically; for example, (72-28)/2 is 22.
                val top = (height - arrowSize) / 2

                // 设置绘制区域并渲染
                setBounds(left, top, left + arrowSize, top + arrowSize)
                // The same drawable is reused, so its bounds are reset before each draw.
                draw(canvas)
            }
        }
    }

    /**
     * 绘制进度条主体（背景 + 彩色进度）
     */
    private fun drawProgressBar(canvas: Canvas) {
        // 计算进度条高度（居中）
        val barHeight = height * heightRatio
        // For example, height 72 gives barHeight 43.2, top 14.4, bottom 57.6 and radius 21.6.
        val top = (height - barHeight) / 2
        val bottom = top + barHeight
        val radius = barHeight / 2 // 圆角半径为高度一半（圆头效果）

        // 绘制背景进度条（满进度）
        canvas.drawRoundRect(
            0f,          // 左
            top,         // 上
            width.toFloat(), // 右（满宽度）
            bottom,      // 下
            radius,      // X轴圆角
            radius,      // Y轴圆角
            bgPaint        // 使用背景画笔
        )

        // 绘制当前进度部分（仅进度>0时显示）
        if (progress > 0) {
            // Uses the same ratio as drawArrows, so the arrows line up with the fill end.
            val progressWidth = width * (progress.toFloat() / max)
            canvas.drawRoundRect(
                0f, top,     // 左上角（从起点开始）
                progressWidth, bottom,    // 右下角（根据进度宽度）
                radius, radius,        // 圆角（两端都保持圆头）
                progressPaint         // 使用进度画笔
            )
        }
    }

    /**
     * 测量组件尺寸
     * 宽度遵循布局设定，默认高度为24dp
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算默认高度（24dp * 屏幕密度）
        val desiredHeight = (24 * resources.displayMetrics.density).toInt()
        // An exact height wins, an at-most limit caps the 24dp default, and an unspecified spec
        // takes the default; for example, density 3 gives 72px.
        val height = resolveSize(desiredHeight, heightMeasureSpec)

        // 设置最终测量尺寸
        setMeasuredDimension(
            resolveSize(0, widthMeasureSpec), // 宽度遵循布局设定
            height                            // 应用计算后的高度
        )
    }

    /**
     * 主绘制流程：
     * 1. 绘制背景+进度条
     * 2. 在进度点绘制动态箭头
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgressBar(canvas)   // 先绘制进度条
        drawArrows(canvas)        // 再叠加绘制箭头
    }

    fun setArrowDrawable(drawableResId: Int) {
        // A null result makes drawArrows skip all arrows.
        arrowDrawable = ContextCompat.getDrawable(context, drawableResId)
        invalidate() // 触发重绘
    }

    fun setProgressBackgroundColor(@ColorInt color: Int) {
        bgPaint.color = color
        invalidate()
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun getArrowCount(): Int {
        // Uses the same formula as drawArrows' count, so it can exceed the number actually drawn;
        // in the case above it returns 25 while 22 are drawn.
        return if (progress <= 0) 0 else progress / arrowStep
    }
}
