/*
 * Handles one scan result: on RESULT_OK it passes the scanned text to the fragment's MineVM, then,
 * whatever happened, unregisters the launcher and detaches the observer, which reaches this
 * callback through a shared reference filled in later.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleEventObserver
import com.brivelix.wuyouzd.vm.MineVM
import com.king.camera.scan.CameraScan
import com.meldatra.libbase.extensions.launcherOf
import app.delegate.ValueDelegate
import kotlin.jvm.internal.Ref

class ScanQrCodeResultCallback(
    private val activity: ComponentActivity,
    private val lifecycleObserver: Ref.ObjectRef<LifecycleEventObserver>,
    private val launcherDelegate: ValueDelegate,
    private val fragment: MineFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                // The cast throws if the fragment's viewModel is not a MineVM; the finally block
                // still runs.
                val vm = fragment.viewModel as MineVM
                // A missing intent or extra yields an empty string, which is still passed on.
                val content = result.data?.getStringExtra(CameraScan.SCAN_RESULT).orEmpty()
                vm.scanToBind(content)
            }
        } finally {
            // Runs even if the cast or binding throws.
            launcherOf(launcherDelegate).unregister()
            // The observer is assigned after registration; a missing one means it was never set.
            val observer = lifecycleObserver.element
                ?: throw UninitializedPropertyAccessException("lateinit property lifecycleObserver has not been initialized")
            activity.lifecycle.removeObserver(observer)
        }
    }

}
