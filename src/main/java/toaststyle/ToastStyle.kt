/*
 * Positioning values for a toast. Every member has a default, so implementations override only
 * what they change.
 */
package toaststyle

import android.view.Gravity

/**
 * Where a toast sits on screen. Offsets are in pixels; margins are fractions of the screen.
 */
interface ToastStyle {
    val gravity: Int get() = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    val xOffset: Int get() = 0
    val yOffset: Int get() = 0
    val horizontalMargin: Float get() = 0f
    val verticalMargin: Float get() = 0f
}
