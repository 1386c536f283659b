/*
 * Logs a debug line for each attached view, using the identity hash to tell instances of one class
 * apart.
 */
package tracker

import android.view.View
import logging.LogHelper

/** Notes each web view a container opens, so page logs can be told apart by view. */
object WebViewTracker {
    fun attach(webView: View) {
        LogHelper.logDebug("WebViewTracker", "attach ${webView.javaClass.simpleName}@${System.identityHashCode(webView)}")
    }
}
