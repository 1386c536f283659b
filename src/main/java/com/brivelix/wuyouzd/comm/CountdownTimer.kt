/*
 * Runs a one-at-a-time surprise promotion flow for the app's top activity and remembers which
 * combos were already picked up. updateSurpriseResp stores the response; showSurpriseTip or
 * showTipWindow shows a tip dialog and starts a countdown on a background scope. The countdown
 * ticks only while the enabled flag is set, pushes progress to the tip on the main thread, and
 * then swaps the tip for the final SurpriseDialog. A result of 1 from that dialog calls recycle,
 * which clears the response, both dialogs, the job and the counters. Pick-up records are a JSON
 * list kept in MmkvStore with a separate update timestamp.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import activity.ActivityStack
import com.brivelix.wuyouzd.bean.other.SurprisePickUpInfo
import com.brivelix.wuyouzd.bean.response.SurpriseResp
import com.brivelix.wuyouzd.service.SurpriseService
import com.brivelix.wuyouzd.ui.activity.home.SurpriseTipDialog
import com.brivelix.wuyouzd.ui.dialog.SurpriseDialog
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import logging.LogHelper
import kotlin.math.ceil
import popup.PopupType
import util.CredentialUtils
import util.JsonSerializers
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object CountdownTimer {

    private const val TAG = "BSSurpriseTipManager"
    /**
     * The single active response; null means no flow is running, and both the countdown and
     * showDialog quietly stop when it is null.
     */
    private var surpriseResp: SurpriseResp? = null
    private var tipDialog: SurpriseTipDialog? = null
    private var surpriseDialog: SurpriseDialog? = null

    // 使用 SupervisorJob 保证子协程异常不影响整个 Scope
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t ->
            LogHelper.logDebug(TAG, "CoroutineScope exception: ${t.javaClass.simpleName}-${t.message}")
        }
    )

    // 原子变量保证线程安全
    private val countdownEnabled = AtomicBoolean(false)
    /**
     * Milliseconds left in the countdown, written by the IO coroutine and read on the main thread;
     * recycle resets it to 0.
     */
    private val remainingMillis = AtomicLong(0L)

    /**
     * Reference to the running countdown so startCountdown can refuse to start a second one;
     * setCountdownJob clears it when the job finishes.
     */
    private var countdownJob: Job? = null

    init {
        // Runs once, on the first access to this object, so stale pick-up records are dropped
        // before any canPickUp check.
        clearExpiredCoupons()
    }

    fun hasSurpriseData(): Boolean {
        return surpriseResp != null
    }

    /**
     * The list is removed only if it is non-blank and its stored timestamp is at least 604800000
     * ms old; a missing timestamp reads as 0, so such a list is always removed.
     */
    fun clearExpiredCoupons() {
        val kv = MmkvStore
        val str = kv.decodeString("PICK_UP_COUPON_LIST", "")
        if (!str.isNullOrBlank()) {
            val saveTime = kv.decodeLong("PICK_UP_COUPON_LIST_UPDATE_TIME", 0L)
            if (System.currentTimeMillis() - saveTime >= 604800000) {
                kv.removeKey("PICK_UP_COUPON_LIST")
                // The timestamp is reset to now rather than deleted, so the next expiry is
                // measured from this clearing.
                kv.encodeLong("PICK_UP_COUPON_LIST_UPDATE_TIME", System.currentTimeMillis())
            }
        }
    }

    /**
     * Returns false when either argument is null, and true when no list is stored or the stored
     * list cannot be parsed.
     */
    fun canPickUp(comboId: Long?, comboExpiredType: Int?): Boolean {
        if (comboId == null || comboExpiredType == null) return false
        val kv = MmkvStore
        val str = kv.decodeString("PICK_UP_COUPON_LIST", null) ?: return true
        val couponList = try {
            JsonSerializers.json.decodeFromString(ListSerializer(SurprisePickUpInfo.serializer()), str)
        } catch (e: SerializationException) {
            LogHelper.logError(
                "SerializationUtils",
                "Failed to deserialize ${List::class.simpleName}; error: ${e.message}"
            )
            null
        }
        val couponInfo = couponList?.find { it.id == comboId }
        // 不在已领取优惠券列表中，则判定为第一次领取
        if (couponInfo == null) return true
        // comboExpiredType == 2 时，如果上次领取时间不是今天的话，也可以领取
        return comboExpiredType == 2 && !CredentialUtils.isToday(couponInfo.doPickTime)
    }

    fun getRemainingSeconds(): Int {
        // Rounds up, so 1500 ms gives 2, 0 gives 0 and -1000 gives -1.
        val seconds = ceil(remainingMillis.get() / 1000f).toInt()
        return seconds
    }

    /**
     * Unlike recycle, only dialogs that report they are showing are dismissed and forgotten; the
     * response and countdown stay unless recycle is true.
     */
    fun dismissDialogs(recycle: Boolean) {
        val dialogShowing = isTipDialogShowing()
        if (dialogShowing) {
            tipDialog?.dismissAllowingStateLoss()
            tipDialog = null

        }
        val surpriseShowing = surpriseDialog?.isDialogShowing()
        if (surpriseShowing == true) {
            surpriseDialog?.dismissAllowingStateLoss()
            surpriseDialog = null
        }
        if (recycle) {
            recycle()
        }
    }

    fun isTipDialogShowing(): Boolean {
        val dialogShowing = tipDialog?.isDialogShowing()
        return dialogShowing == true
    }

    fun isShowingDialog(): Boolean {
        return surpriseDialog?.isDialogShowing() == true || isTipDialogShowing()
    }

    fun showSurpriseTip() {
        val data = surpriseResp
        if (data == null) {
            LogHelper.logError(TAG, "show SurpriseDialog is failed. data is null.")
            return
        }
        // Only a negative remaining time skips the tip and opens the final dialog at once; 0 still
        // goes through the tip path.
        if (remainingMillis.get() < 0) {
            showDialog()
            return
        }
        // With no top activity nothing is shown and no countdown starts.
        val activity = ActivityStack.getTopActivity()
        if (activity != null) {
            showTipWindow(data, activity)
        }
    }

    fun launchService() {
        LogHelper.logInfo(TAG, "launchSurpriseService. ")
        val activity = ActivityStack.getTopActivity()
        // A finishing or destroyed activity is refused so startService is called only from a live
        // one.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            LogHelper.logError(TAG, "launchSurpriseService. activity is null or destroy!")
        } else {
            activity.startService(Intent(activity.applicationContext, SurpriseService::class.java))
        }
    }

    fun recycle() {
        LogHelper.logInfo(TAG, "recycle")
        surpriseResp = null

        val surpriseShowing = surpriseDialog?.isDialogShowing()
        if (surpriseShowing == true) {
            surpriseDialog?.dismissAllowingStateLoss()
        }
        val tipShowing = tipDialog?.isDialogShowing()
        if (tipShowing == true) {
            tipDialog?.dismissAllowingStateLoss()
        }
        // The job is cancelled before its reference is dropped so its final step cannot open the
        // surprise dialog after the reset.
        val isActive = countdownJob?.isActive == true
        if (isActive) {
            countdownJob?.cancel()
        }
        remainingMillis.set(0L)
        countdownEnabled.set(false)
        setCountdownJob(null)
        surpriseDialog = null
        tipDialog = null
    }

    /**
     * 保存倒计时任务，任务结束时清空引用
     */
    fun setCountdownJob(countdownTimer: Job?) {
        // The handler runs whenever the job ends, whether it completes or is cancelled, so an
        // active check later sees null instead of a finished job.
        countdownTimer?.invokeOnCompletion { countdownJob = null }
        countdownJob = countdownTimer
    }

    /**
     * 显示惊喜活动弹窗
     */
    fun showDialog() {
        LogHelper.logDebug(TAG, "showDialog.")
        val data = surpriseResp ?: return
        // The response is copied here, before the coroutine runs, so the dialog uses the data as
        // it was at this moment.
        val response = data.copy()
        val activity = ActivityStack.getTopActivity()
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            LogHelper.logError(TAG, "showDialog: Activity is null or Destroy ！")
            return
        }
        // The cast assumes the top activity is an AppCompatActivity; the lifecycleScope ties the
        // launch to that activity.
        val context = activity as AppCompatActivity
        context.lifecycleScope.launch {
            try {
                // Every SurpriseTipDialog held by the fragment manager is dismissed, including
                // ones this object no longer references; failures are ignored so the surprise
                // dialog still shows.
                context.supportFragmentManager.fragments
                    .filterIsInstance<SurpriseTipDialog>()
                    .forEach { it.dismissAllowingStateLoss() }
            } catch (e: Exception) {
            }
            LogHelper.logDebug(TAG, "showDialog. ACT: $context")
            val frag: SurpriseDialog = SurpriseDialog.newInstance(response)
            frag.setResultCallback {
                // Only result 1 ends the whole flow through recycle; other results leave the
                // response and state in place.
                if (it == 1) {
                    recycle()
                }
            }
            surpriseDialog = frag
            surpriseDialog?.showWithCover(context.supportFragmentManager)
            tipDialog = null
        }
    }

    fun isEnabled(): Boolean = countdownEnabled.get()

    /**
     * Pauses or resumes the countdown: while false, the loop keeps waiting in one-second steps but
     * neither lowers the remaining time nor updates progress.
     */
    fun updateEnableCountdownFlag(enableCountdown: Boolean) {
        LogHelper.logWarn(TAG, "updateEnableCountdownFlag: $enableCountdown")
        countdownEnabled.set(enableCountdown)
    }

    /**
     * 显示提示浮动窗口
     */
    fun showTipWindow(data: SurpriseResp, context: Context) {
        try {
            val showing = tipDialog?.isDialogShowing()
            // An older tip that is still showing is dismissed first, so only the new one stays
            // referenced.
            if (showing == true) {
                try {
                    tipDialog?.dismissAllowingStateLoss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val tipFrag = SurpriseTipDialog.newInstance(data)
            tipDialog = tipFrag

            // The tip is shown only when the context is an AppCompatActivity, but the popup type
            // is recorded and the countdown starts either way.
            val act = context as? AppCompatActivity
            act?.let {
                tipFrag.showWithCover(it.supportFragmentManager)
            }
            PopupManager.updateCurrentType(PopupType.Surprise)
            PopupManager.cachePopupData(PopupType.Surprise, null)
            // Does nothing if a countdown is already active, so calling this again only replaces
            // the tip dialog.
            startCountdown()
        } catch (e: Exception) {
            LogHelper.logError(TAG, "show window exception: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 浏览时长倒计时，结束后弹出惊喜弹窗
     */
    fun startCountdown() {
        val active = countdownJob?.isActive
        if (active == true) {
            LogHelper.logWarn(TAG, "countdownJob is active.")
            return
        }

        setCountdownJob(scope.launch {
            // With no response or no browseDuration, the job ends without touching remainingMillis
            // or the dialogs.
            val data = surpriseResp ?: return@launch
            val response = data.copy()
            val browseDurationSecond = response.browseDuration ?: return@launch
            val browseDurationMillis = browseDurationSecond * 1000L
            // Set before the UI hop: the tip, shown meanwhile, reads it in onResume and closes at 0.
            remainingMillis.set(browseDurationMillis)
            withContext(Dispatchers.Main) {
                // Progress starts at 0 out of the full duration, before the first one-second wait.
                tipDialog?.updateProgress(0, browseDurationMillis)
            }
            // Zero or negative durations skip the loop and go straight to the final dialog after
            // the short delay.
            if (remainingMillis.get() > 0) {
                delay(1000)
                while (true) {
                    if (countdownEnabled.get()) {
                        // 切回主线程更新 UI
                        withContext(Dispatchers.Main) {
                            // Progress is shown before the decrement: with a 3-second duration the
                            // tip gets 0, 1000 and 2000 of 3000, remaining goes 3000, 2000, 1000,
                            // 0, and the loop exits at 0.
                            tipDialog?.updateProgress(
                                browseDurationMillis - remainingMillis.get(),
                                browseDurationMillis
                            )
                        }
                        remainingMillis.set(remainingMillis.get() - 1000)
                    }
                    if (remainingMillis.get() <= 0) {
                        break
                    }
                    delay(1000)
                }
            }
            // A short pause after the last tick, then the tip is closed and the final dialog
            // opened on the main thread.
            delay(300)
            // 倒计时结束，弹出最终弹窗
            withContext(Dispatchers.Main) {
                tipDialog?.dismissAllowingStateLoss()
                showDialog()
            }
        })
    }

    // 记录套餐的领取时间
    fun pickedUp(comboId: Long) {
        val kv = MmkvStore
        val str = kv.decodeString("PICK_UP_COUPON_LIST", null)
        // A missing or unparsable list is treated as empty, so the rewrite keeps only this combo.
        val currList = if (str == null) null else try {
            JsonSerializers.json.decodeFromString(ListSerializer(SurprisePickUpInfo.serializer()), str)
        } catch (e: SerializationException) {
            LogHelper.logError(
                "SerializationUtils",
                "Failed to deserialize ${List::class.simpleName}; error: ${e.message}"
            )
            null
        }
        val wrapList = currList?.toMutableList() ?: mutableListOf()
        var info = wrapList.find { it.id == comboId }
        // An existing entry gets a new pick-up time in place; otherwise a new entry is appended,
        // so each id appears at most once.
        info?.doPickTime = System.currentTimeMillis()
        if (info == null) {
            info = SurprisePickUpInfo(comboId, System.currentTimeMillis())
            wrapList.add(info)
        }
        var encodeList: String? = null
        try {
            encodeList = JsonSerializers.json.encodeToString(ListSerializer(SurprisePickUpInfo.serializer()), wrapList)
        } catch (e: SerializationException) {
            LogHelper.logError(
                "SerializationUtils",
                "Failed to serialize ${wrapList::class.simpleName}; error: ${e.message}"
            )
        }
        kv.encodeString("PICK_UP_COUPON_LIST", encodeList)
        // The timestamp is written only when none exists, so the expiry in clearExpiredCoupons
        // runs from the first record, not the latest pick-up.
        if (kv.decodeLong("PICK_UP_COUPON_LIST_UPDATE_TIME", 0L) == 0L) {
            kv.encodeLong("PICK_UP_COUPON_LIST_UPDATE_TIME", System.currentTimeMillis())
        }
    }

    fun updateSurpriseResp(data: SurpriseResp) {
        surpriseResp = data
    }

    fun setTipFragment(tipFragment: DialogFragment) {
        // The fragment must be a SurpriseTipDialog; the cast throws for any other DialogFragment.
        tipDialog = tipFragment as SurpriseTipDialog
    }
}
