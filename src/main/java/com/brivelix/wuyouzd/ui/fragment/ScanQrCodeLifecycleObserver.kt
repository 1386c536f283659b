/*
 * Watches an activity and, once it is destroyed, unregisters the launcher obtained through
 * launcherOf(launcherDelegate) and then detaches itself.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.meldatra.libbase.extensions.launcherOf
import app.delegate.ValueDelegate

class ScanQrCodeLifecycleObserver(
    private val activity: ComponentActivity,
    private val launcherDelegate: ValueDelegate
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every other event is ignored, so the launcher stays registered through pause and stop.
        if (event == Lifecycle.Event.ON_DESTROY) {
            launcherOf(launcherDelegate).unregister()
            activity.lifecycle.removeObserver(this)
        }
    }
}
