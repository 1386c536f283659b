/*
 * Draws a row of rounded vertical bars that grow up from the bottom edge. While playing, the bars
 * sway in a sine wave; while stopped, they stand in a fixed descending slope. A looping animator
 * sweeps a phase from 0 to 2π, stores it and requests a redraw, and onDraw picks the wave or the
 * static layout from the playing flag. The gap between bars is derived from the view width, the
 * bar width, the border spacing and the bar count. It is recomputed on each size change and by the
 * setters that change those inputs. The animation starts on attach only when playing is set, and
 * it is cancelled on detach.
 */
package com.meldatra.libbase.view.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.meldatra.libbase.R
import util.DensityUtils
import kotlin.math.sin

class PlayIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    /**
     * 画笔
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // White is the default; init overwrites it with the XML color attribute.
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    /**
     * 每个条子的宽度
     */
    private var barWidth: Float = DensityUtils.dp2px(2f).toFloat()

    /**
     * 条子间距（自动计算）
     */
    private var barGap: Float = 0f

    /**
     * 条子圆角半径
     */
    private var barRadius: Float = DensityUtils.dp2px(1f).toFloat()

    /**
     * 左右边距
     */
    private var borderSpacing: Float = DensityUtils.dp2px(2).toFloat()

    /**
     * 条子数量
     */
    private var barCount = 3

    /**
     * 最大高度占比
     */
    private var maxScale = 0.9f

    /**
     * 最小高度占比
     */
    private var minScale = 0.25f

    /**
     * 动画值
     */
    private var animatedValue = 0f

    /**
     * 动画
     */
    private val animator = ValueAnimator.ofFloat(0f, (Math.PI * 2).toFloat()).apply {
        // One sweep of the phase, and so one full wave cycle, takes 1600 ms unless
        // setAnimationDuration changes it.
        duration = 1600L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            // Stores the current phase for drawWaveBars and forces a redraw on every frame.
            this@PlayIndicator.animatedValue = it.animatedValue as Float
            invalidate()
        }
    }

    /**
     * 是否正在播放
     */
    private var playing = true

    /**
     * Reads only the bar count and the color from XML; every other field keeps its default from
     * code.
     */
    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.PlayIndicator,
            0,
            0
        )
        barCount = typedArray.getInt(R.styleable.PlayIndicator_play_count, barCount)
        val drawColor = typedArray.getColor(R.styleable.PlayIndicator_color, Color.WHITE)
        paint.color = drawColor
        // The TypedArray is recycled right after its two values are read.
        typedArray.recycle()

    }

    /**
     * 计算条子间距
     */
    private fun updateBarGap() {
        // Before layout the width is 0, so the gap keeps its previous value; onSizeChanged calls
        // this again once a real width is known.
        if (width == 0) return
        val totalSpacing = width - borderSpacing * 2
        val totalBarWidth = barWidth * barCount
        // Example: a width of 60 px, a border of 4 px and three 4 px bars give (60 - 8 - 12) / 2 =
        // 20 px between bars. A single bar needs no gap.
        barGap = if (barCount > 1) {
            (totalSpacing - totalBarWidth) / (barCount - 1)
        } else {
            0f
        }
        // When the bars and borders are wider than the view, the gap is clamped to 0 so the bars
        // touch rather than overlap.
        barGap = barGap.coerceAtLeast(0f)
    }

    /**
     * 绘制单个条子
     */
    private fun drawBar(canvas: Canvas, x: Float, top: Float, right: Float, bottom: Float) {
        val rect = RectF(x, top, right, bottom)
        canvas.drawRoundRect(rect, barRadius, barRadius, paint)
    }

    /**
     * 绘制静止条形（未播放状态）
     */
    private fun drawStaticBars(canvas: Canvas) {
        var startX = borderSpacing
        val bottom = height.toFloat()

        // 为静止状态设置固定的高度（根据条子位置设置）
        for (i in 0 until barCount) {
            // 为每个条子设置不同的静止高度以形成视觉效果
            val staticScale = when {
                // A single bar would divide by zero in the slope formula, so it takes the full
                // maximum height instead.
                barCount == 1 -> maxScale
                else -> {
                    // 从大到小渐变
                    maxScale - (maxScale - minScale) * (i.toFloat() / (barCount - 1))
                }
            }

            // Example with 3 bars: the scales are 0.9, 0.575 and 0.25 from left to right, so a 20
            // px tall view gets heights of 18, 11.5 and 5 px.
            val barHeight = height * staticScale
            // Bars grow upward from the bottom edge, so top is the bottom minus the bar height.
            val top = bottom - barHeight

            drawBar(canvas, startX, top, startX + barWidth, bottom)
            startX += barWidth + barGap
        }
    }

    /**
     * 绘制波浪动画条形（播放状态）
     */
    private fun drawWaveBars(canvas: Canvas) {
        var startX = borderSpacing
        val bottom = height.toFloat()
        // Spreads the bars evenly over one sine period, so each bar lags the previous one by 2π /
        // barCount; with 3 bars that is about 2.09 rad.
        val phaseOffset = (Math.PI * 2 / barCount).toFloat()

        for (i in 0 until barCount) {
            val phase = animatedValue - i * phaseOffset
            // Maps sine's range of -1..1 to 0..1 so the scale stays between minScale and maxScale.
            // For example, sin = 0 gives 0.5 and a scale of 0.25 + 0.65 * 0.5 = 0.575.
            val normalized = (sin(phase.toDouble()) + 1) / 2
            val scale = minScale + (maxScale - minScale) * normalized.toFloat()

            val barHeight = height * scale
            val top = bottom - barHeight

            drawBar(canvas, startX, top, startX + barWidth, bottom)
            startX += barWidth + barGap
        }
    }

    private fun startAnimation() {
        // The guard keeps a repeated start from resetting a running animation.
        if (!animator.isRunning) {
            animator.start()
        }
    }

    private fun stopAnimation() {
        // Cancelling leaves animatedValue at its last phase; the static bars drawn next do not
        // read it.
        animator.cancel()
        invalidate() // 重绘以显示静止状态
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view set to not playing before it is attached stays static.
        if (playing) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animation is cancelled on every detach; if playing is still true, the next attach
        // starts it again.
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!playing) {
            drawStaticBars(canvas) // 绘制静止状态
        } else {
            drawWaveBars(canvas) // 绘制动画状态
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBarGap()
    }

    /**
     * 设置动画持续时间
     */
    fun setAnimationDuration(duration: Long) {
        animator.duration = duration
    }

    /**
     * 设置条子数量
     */
    fun setBarCount(count: Int) {
        // Counts of zero or less are ignored, which keeps the wave's division by barCount away
        // from zero.
        if (count > 0) {
            barCount = count
            updateBarGap()
            invalidate()
        }
    }

    /**
     * 设置条子宽度
     */
    fun setBarWidth(widthDp: Float) {
        // Takes dp and stores pixels; the gap is recalculated because wider bars leave less room
        // between them.
        barWidth = DensityUtils.dp2px(widthDp).toFloat()
        updateBarGap()
        invalidate()
    }

    /**
     * 设置边距
     */
    fun setBorderSpacing(spacingDp: Float) {
        borderSpacing = DensityUtils.dp2px(spacingDp).toFloat()
        updateBarGap()
        invalidate()
    }

    /**
     * 设置颜色
     */
    fun setColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * The flag also switches onDraw between the wave and the static bars. Stopping redraws at
     * once; starting redraws on the next animation frame.
     */
    fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
        if (playing) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }
}
