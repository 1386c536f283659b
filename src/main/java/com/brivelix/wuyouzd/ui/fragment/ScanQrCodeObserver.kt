/*
 * Waits for ON_DESTROY, then unregisters the launcher that launcherOf returns for the delegate and
 * detaches itself from the activity's lifecycle, so the destroyed activity keeps neither the
 * launcher registration nor this observer; earlier events do nothing.
 */
package com.brivelix.wuyouzd.ui.fragment

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.delegate.ValueDelegate
import com.meldatra.libbase.extensions.launcherOf

/**
 * 收到DESTROY时，手动解除启动器
 */
class ScanQrCodeObserver(private val activity: ComponentActivity, private val delegate: ValueDelegate):
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY){
            launcherOf(delegate).unregister()
            activity.lifecycle.removeObserver(this)
        }
    }

}
