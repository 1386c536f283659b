/*
 * Builds loading dialogs in code: a white message under a spinner, inside a translucent dark box,
 * shown in an otherwise transparent window.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes

/** Loading dialogs: a spinner above a message. */
object DialogHelper {

    fun createDialog(context: Context, msg: String, cancelable: Boolean = true): Dialog {
        // The padding is 20 dp, which is 50 px at density 2.5. The message gets half of it above.
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        val text = TextView(context).apply {
            setTextColor(Color.WHITE)
            setPadding(0, padding / 2, 0, 0)
            this.text = msg
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            // Black with alpha 0xCC, about 80% opaque.
            background = ColorDrawable(0xCC000000.toInt())
            addView(ProgressBar(context))
            addView(text)
        }
        return Dialog(context).apply {
            setContentView(content)
            // A transparent window background leaves only the dark box visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(cancelable)
            // Touches outside never dismiss the dialog. Back still cancels it when cancelable is
            // true.
            setCanceledOnTouchOutside(false)
        }
    }

    fun createDialogFromRes(context: Context, @StringRes resId: Int, cancelable: Boolean = true): Dialog =
        createDialog(context, context.getString(resId), cancelable)
}
