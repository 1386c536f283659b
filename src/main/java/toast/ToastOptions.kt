/*
 * A mutable bundle passed to ToastManager.show, using the default style unless set.
 */
package toast

import toaststyle.DefaultToastStyle
import toaststyle.ToastStyle

/**
 * One toast to show: its text and where it sits.
 */
class ToastOptions {
    var text: CharSequence? = null
    var style: ToastStyle = DefaultToastStyle()
}
