/*
 * Runnable that calls action with the Editable captured when it was posted.
 */
package com.meldatra.libbase.extensions

import android.text.Editable

internal class DebouncedRunnable(
    private val action: (Editable?) -> Unit,
    private val editable: Editable?
) :
    Runnable {
    override fun run() {
        action(editable)
    }
}
