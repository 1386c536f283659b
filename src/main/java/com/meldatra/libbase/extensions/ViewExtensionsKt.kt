/*
 * Extension helpers for visibility, the soft keyboard, layout params, backgrounds, click handling
 * and bitmap capture. setItemClickListener, setScaleClickListener and onClick read the top-level
 * clickFilter when a click happens, not when the listener is set, so a filter assigned later still
 * applies. When the filter returns true, the click is dropped. setScaleClickListener puts a
 * press-scale touch listener under its click listener. captureView needs the view to be measured
 * first.
 */
@file:JvmName("ViewExtensionsKt")

package com.meldatra.libbase.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import appcontext.AppContextHolder
import util.DensityUtils

/**
 * Uses the application context's input method service. If that service is not an
 * InputMethodManager, the call does nothing.
 */
fun View.hideKeyboard() {
  val im = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE)
    as? InputMethodManager

  im?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.setScaleTouchListener(
  maxScale: Float,
  duration: Long
) {
  // The listener returns whatever onTouchEvent returns, so normal press and click handling still
  // run. DOWN scales to maxScale, and UP or CANCEL animate back to 1.
  this.setOnTouchListener { view, event ->
    when (event.action) {
      MotionEvent.ACTION_DOWN -> this.animate()
        .scaleX(maxScale)
        .scaleY(maxScale)
        .setDuration(duration)
        .start()

      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL ->
        this.animate()
          .scaleX(1.0f)
          .scaleY(1.0f)
          .setDuration(duration)
          .start()

      else -> {
      }
    }
    this.onTouchEvent(event)
  }
}

/**
 * getIdentifier returns 0 when the platform status_bar_height dimen is absent, and then the
 * dp2px(28f) fallback is kept.
 */
fun getStatusBarHeight(): Int {
  var defaultHeight = DensityUtils.dp2px(28f)
  val resourceId = AppContextHolder.context.resources.getIdentifier(
    "status_bar_height",
    "dimen",
    "android"
  )
  if (resourceId > 0) {
    defaultHeight = AppContextHolder.context.resources.getDimensionPixelSize(resourceId)
  }
  return defaultHeight
}

fun View.setGone() {
  this.visibility = View.GONE
}

fun View.setHeight(height: Int): View {
  // With no existing params, new ones are built with width -1 (MATCH_PARENT) and height -2
  // (WRAP_CONTENT) before the height is overwritten.
  val params = layoutParams ?: ViewGroup.LayoutParams(-1, -2)

  params.height = height
  layoutParams = params

  return this
}

fun View.setInvisible() {
  this.visibility = View.INVISIBLE
}

/**
 * Int.MAX_VALUE means "leave unchanged", so setMargins(topMargin = 8) changes only the top margin.
 * The cast throws unless the view already has MarginLayoutParams.
 */
fun View.setMargins(
  leftMargin: Int = Int.MAX_VALUE,
  topMargin: Int = Int.MAX_VALUE,
  rightMargin: Int = Int.MAX_VALUE,
  bottomMargin: Int = Int.MAX_VALUE
): View {
  val layoutParams = layoutParams as ViewGroup.MarginLayoutParams

  if (leftMargin != Int.MAX_VALUE) {
    layoutParams.leftMargin = leftMargin
  }
  if (topMargin != Int.MAX_VALUE) {
    layoutParams.topMargin = topMargin
  }
  if (rightMargin != Int.MAX_VALUE) {
    layoutParams.rightMargin = rightMargin
  }
  if (bottomMargin != Int.MAX_VALUE) {
    layoutParams.bottomMargin = bottomMargin
  }

  setLayoutParams(layoutParams)

  return this
}

fun View.setGradientBackground(
  @ColorInt startColor: Int,
  @ColorInt endColor: Int = startColor,
  cornerRadius: Float = 0f,
  gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
) {
  // endColor defaults to startColor, which gives a flat colour that can still have a corner
  // radius.
  val gradientDrawable = GradientDrawable(gradientOrientation, intArrayOf(startColor, endColor))
  gradientDrawable.cornerRadius = cornerRadius
  background = gradientDrawable
}

typealias OnItemClickListener = (BaseQuickAdapter<*, *>, View, Int) -> Unit

fun BaseQuickAdapter<*, *>.setItemClickListener(
  isItClick: Boolean = false,
  onItemClickListener: OnItemClickListener
) {
  setOnItemClickListener { adapter, view, position ->
    if (isItClick) {
      // A null filter lets every click through.
      val filter = clickFilter
      if (filter == null || !filter.invoke(view)) {
        onItemClickListener(adapter, view, position)
      }
    } else {
      onItemClickListener(adapter, view, position)
    }
  }
}


fun View.setScaleClickListener(
  maxScale: Float = 0.95f,
  duration: Long = 150,
  isClick: Boolean = false,
  isDraggable: Boolean = false,
  listener: View.OnClickListener
) {
  // A draggable view keeps its drag touch listener (enableDrag); the scale effect would replace it.
  if (!isDraggable) setScaleTouchListener(maxScale, duration)
  this.setOnClickListener {
    if (isClick) {
      val filter = clickFilter
      if (filter == null || !filter.invoke(this)) {
        listener.onClick(it)
      }
    } else {
      listener.onClick(it)
    }
  }
}


fun View.captureView(): Bitmap {
  // Fails early because createBitmap rejects a zero width or height.
  if (measuredWidth == 0 || measuredHeight == 0) {
    throw RuntimeException("调用该方法时，请确保View已经测量完毕，如果宽高为0，则抛出异常以提醒！")
  }

  val bitmap: Bitmap
  if (this is RecyclerView) {
    (this as RecyclerView).apply {
      // Scrolls to the top and remeasures with an UNSPECIFIED height, so measuredHeight becomes
      // the full content height used for the bitmap.
      scrollToPosition(0)
      //当前的宽高
      measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      )

      bitmap = Bitmap.createBitmap(
        width,
        measuredHeight,
        Bitmap.Config.ARGB_8888
      )

      (Canvas(bitmap)).apply {
        // The background is stretched over the whole captured height. Without a background, the
        // canvas is filled white.
        this@captureView.background?.run {
          setBounds(
            0,
            0,
            this@captureView.width,
            this@captureView.measuredHeight
          )
          draw(this@apply)

        } ?: drawColor(Color.WHITE)
        this@captureView.draw(this)
      }

      //恢复高度
      measure(
        View.MeasureSpec.makeMeasureSpec(
          width,
          View.MeasureSpec.EXACTLY
        ),
        View.MeasureSpec.makeMeasureSpec(
          height,
          View.MeasureSpec.AT_MOST
        )
      )
    }

  } else {
    // Other views are captured at their measured size in ARGB_4444, which uses two bytes per
    // pixel.
    bitmap =
      Bitmap.createBitmap(
        measuredWidth,
        measuredHeight,
        Bitmap.Config.ARGB_4444
      )
    (Canvas(bitmap)).apply {
      background?.run {
        setBounds(0, 0, this@captureView.width, this@captureView.measuredHeight)
        draw(this@apply)
      } ?: drawColor(Color.WHITE)

      this@captureView.draw(this)
    }
  }
  return bitmap
}

/**
 * 切割圆角
 */
fun View.clipRoundCorners(radius: Float) {
  this.outlineProvider = object : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
      view?.apply {
        val rect = Rect()
        getGlobalVisibleRect(rect)
        // Only the size of the global visible rect is kept, placed at 0,0, so a view that is
        // partly off screen gets an outline the size of its visible part.
        val selfRect = Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top)
        outline?.setRoundRect(selfRect, radius)
      }
    }
  }
  // Without clipToOutline, the outline shapes only the shadow, not the drawing.
  clipToOutline = true
}

fun EditText.showKeyboard() {
  val im = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE)
    as? InputMethodManager

  im?.showSoftInput(this, 0)
}

fun View.setVisibleOrGone(isVisible: Boolean) {
  this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setVisible() {
  this.visibility = View.VISIBLE
}

fun View.setVisibleOrInvisible(isVisible: Boolean) {
  this.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

// When it returns true for a view, clicks guarded by the filter are swallowed
var clickFilter: ((View) -> Boolean)? = null

/**
 * With needLogin the click first goes through clickFilter, which may swallow it.
 */
fun View.onClick(needLogin: Boolean = false, listener: View.OnClickListener) {
  setOnClickListener {
    val filter = clickFilter
    if (!needLogin || filter == null || !filter.invoke(it)) {
      listener.onClick(it)
    }
  }
}

/**
 * A disabled-looking view stays clickable; only its look changes.
 */
fun View.applyEnabledStyle() {
  alpha = 1f
}

fun View.applyDisabledStyle() {
  // Half opacity. applyEnabledStyle restores it to 1.
  alpha = 0.5f
}
