/*
 * All toast work runs on the main looper. show and cancel share the one current toast.
 */
package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import appcontext.AppContextHolder

/**
 * Shows toasts on the application context. Callable from any thread: the work is posted to the
 * main looper. A new toast replaces the one still on screen.
 */
object ToastManager {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read and written only inside runOnMain, so no locking is needed.
     */
    private var current: Toast? = null

    fun show(options: ToastOptions) {
        runOnMain {
            // Cancelling first keeps at most one toast on screen.
            current?.cancel()
            val toast = Toast.makeText(AppContextHolder.getContext(), options.text, Toast.LENGTH_SHORT)
            val style = options.style
            toast.setGravity(style.gravity, style.xOffset, style.yOffset)
            toast.setMargin(style.horizontalMargin, style.verticalMargin)
            current = toast
            toast.show()
        }
    }

    /**
     * Cancels the toast on screen. Only one toast shows at a time, so the id picks no other.
     */
    fun cancel(viewId: Int) {
        runOnMain {
            current?.cancel()
            current = null
        }
    }

    private fun runOnMain(block: () -> Unit) {
        // Runs inline when already on the main thread, so calls made there keep their order with
        // no delay.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
