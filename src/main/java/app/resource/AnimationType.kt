/*
 * Maps each dialog animation choice to a platform style resource, which is applied as the window
 * animation.
 */
package app.resource

import androidx.annotation.StyleRes

/**
 * Window animation of a dialog: BottomIn slides up from the bottom, ACPL fades and scales in the
 * centre.
 */
enum class AnimationType(@StyleRes val style: Int) {
    BottomIn(android.R.style.Animation_InputMethod),
    ACPL(android.R.style.Animation_Dialog)
}
