/*
 * Hides the soft keyboard when a touch falls outside an EditText's on-screen bounds. Other views
 * are ignored, and any exception is printed instead of thrown.
 */
package util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardHider {
    //点击View外自动隐藏软键盘
    fun hideKeyboardIfOutside(
        context: Context,
        event: MotionEvent,
        view: View,
    ) {
        try {
            if (view is EditText) {
                val location = intArrayOf(0, 0)
                // getLocationOnScreen gives screen coordinates, which is the same space as rawX
                // and rawY. For an EditText at (100,200) that is 300x50, the bounds are x 100..400
                // and y 200..250. A touch at (50,220) hides the keyboard, and a touch exactly on
                // an edge counts as inside.
                view.getLocationOnScreen(location)
                val left = location[0]
                val top = location[1]
                val right = left + view.width
                val bottom = top + view.height
                // 判断触摸点坐标是否在View内，不在则说明point在View的外侧，需要收起键盘
                if (event.rawX < left || event.rawX > right || event.rawY < top || event.rawY > bottom) {
                    // 隐藏键盘
                    val token = view.getWindowToken()
                    val inputMethodManager =
                        context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on
                    // screen.
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
