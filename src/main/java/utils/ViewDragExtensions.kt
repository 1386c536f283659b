package utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * 让悬浮的 View 可在父布局内拖动；未超过触摸阈值的按下-抬起仍算点击。
 */
@SuppressLint("ClickableViewAccessibility")
fun View.enableDrag() {
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var downX = 0f
    var downY = 0f
    var startTx = 0f
    var startTy = 0f
    var dragging = false
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startTx = v.translationX
                startTy = v.translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (!dragging && (dx * dx + dy * dy) > touchSlop * touchSlop) dragging = true
                if (dragging) {
                    val parent = v.parent as? View
                    var tx = startTx + dx
                    var ty = startTy + dy
                    if (parent != null) {
                        // Keep the view inside its parent.
                        tx = tx.coerceIn(-v.left.toFloat(), (parent.width - v.right).toFloat())
                        ty = ty.coerceIn(-v.top.toFloat(), (parent.height - v.bottom).toFloat())
                    }
                    v.translationX = tx
                    v.translationY = ty
                }
            }
            MotionEvent.ACTION_UP -> if (!dragging) v.performClick()
        }
        true
    }
}
