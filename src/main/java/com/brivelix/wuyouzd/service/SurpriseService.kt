/*
 * Drives the Surprise popup from a started service; onBind returns null, so the service cannot be
 * bound. onStartCommand shows the popup at once. onCreate registers an activity lifecycle callback
 * that schedules the popup for each newly created activity and, on resume, either restarts the
 * shared countdown on an open tip dialog or dismisses that dialog. onDestroy clears the callback,
 * recycles the countdown and drops the cached popup data.
 */
package com.brivelix.wuyouzd.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.brivelix.wuyouzd.comm.CountdownTimer
import com.brivelix.wuyouzd.comm.PopupManager
import activity.ActivityStack
import popup.PopupType
import logging.LogHelper.logDebug
import logging.LogHelper.logInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SurpriseService : Service() {

    private val TAG = "SurpriseService"

    override fun onBind(intent: Intent?): IBinder? {
        logDebug(TAG, "onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        logDebug(TAG, "onCreate")
        ActivityStack.setLifecycleCallback { act, state ->
            logDebug(TAG, "setOnActivityChangeCallback, name: ${act.javaClass.simpleName}, state: ${state.name}")
            // 重回页面，倒计时优化
            if (state == Lifecycle.State.RESUMED) {
                val activity = act as? AppCompatActivity ?: return@setLifecycleCallback
                // Only activities currently holding a fragment tagged SurpriseTipDialog go
                // further; all others return here.
                val dialog = activity.supportFragmentManager?.findFragmentByTag("SurpriseTipDialog") as? DialogFragment ?: return@setLifecycleCallback
                logInfo(TAG, "enable: ${CountdownTimer.isEnabled()}")
                // While the countdown is enabled, it is pointed at the dialog found now and
                // restarted. Otherwise the dialog is dismissed with state loss allowed, so this
                // works even after the activity has saved its state.
                if (CountdownTimer.isEnabled()) {
                    CountdownTimer.setTipFragment(dialog)
                    CountdownTimer.startCountdown()
                } else {
                    dialog.dismissAllowingStateLoss()
                }
            }
            if (state == Lifecycle.State.CREATED) {
                val activity = act as? AppCompatActivity ?: return@setLifecycleCallback
                activity.lifecycleScope.launch {
                    // launchWhenResumed suspends the block whenever the activity is below RESUMED
                    // and cancels it on destroy, so the one-second delay and the popup happen only
                    // while the activity is resumed.
                    activity.lifecycleScope.launchWhenResumed {
                        delay(1000)
                        PopupManager.showPopup(PopupType.Surprise)
                    }
                }
            }
        }
    }

    /**
     * The callback is removed before the countdown is recycled, so a resume arriving later cannot
     * restart the countdown.
     */
    override fun onDestroy() {
        // 移除页面切换回调
        ActivityStack.setLifecycleCallback(null)
        // 强制取消倒计时
        CountdownTimer.recycle()
        PopupManager.cachePopupData(PopupType.Surprise, null)
        super.onDestroy()
        logDebug(TAG, "onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug(TAG, "onStartCommand")
        // Shows the popup on every start command, separately from the per-activity scheduling set
        // up in onCreate.
        PopupManager.showPopup(PopupType.Surprise)
        return super.onStartCommand(intent, flags, startId)
    }

}
