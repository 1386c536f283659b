/*
 * Lifecycle observer that, when the activity is destroyed, unregisters the scan launcher obtained
 * via launcherOf and removes itself, which is the same cleanup ScanResultCallback performs after a
 * result.
 */
package com.brivelix.wuyouzd.hybrid.js

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.extensions.launcherOf
import app.delegate.ValueDelegate

class ScanResultObserver(
    private val activity: ComponentActivity,
    private val launcher: ValueDelegate
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            launcherOf(launcher).unregister()
            activity.lifecycle.removeObserver(this)
        }
    }
}
