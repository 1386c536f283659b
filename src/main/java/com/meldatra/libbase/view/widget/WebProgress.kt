/*
 * Draws a loading bar. setWebProgress and showError update the progress and the error flag, then
 * invalidate, and onDraw fills a rectangle from the left edge in proportion to progress.
 */
package com.meldatra.libbase.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

/**
 * A thin bar over a web page showing its loading progress; it hides once the page is loaded.
 */
class WebProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3F8CFF") }
    private var progress = 0
    private var error = false

    fun setColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * Values are clamped, so 120 becomes 100 and the bar hides. A later value below 100 shows the
     * bar again and clears the error.
     */
    fun setWebProgress(newProgress: Int) {
        error = false
        progress = newProgress.coerceIn(0, 100)
        visibility = if (progress >= 100) GONE else VISIBLE
        invalidate()
    }

    /**
     * The page could not load: the bar stays, full width, in grey.
     */
    fun showError() {
        error = true
        progress = 100
        visibility = VISIBLE
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Defaults to 2 dp, which is 6 px at density 3. An exact height spec overrides it.
        val defaultHeight = (2 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(defaultHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With width 1080 and progress 40, the bar ends at 432 px.
        val right = width * progress / 100f
        if (error) {
            // Grey is used for this draw only and the old colour is restored, so a colour set with
            // setColor survives an error.
            val color = paint.color
            paint.color = Color.LTGRAY
            canvas.drawRect(0f, 0f, right, height.toFloat(), paint)
            paint.color = color
        } else {
            canvas.drawRect(0f, 0f, right, height.toFloat(), paint)
        }
    }
}
