/*
 * Coordinates three kinds of home-screen popup, Normal, Living and Surprise, so that at most one
 * is on screen at a time. Living outranks Surprise, and both outrank Normal. fetchWindow waits a
 * second in the activity's lifecycle scope and asks AppVM for the tab's popup. It filters the
 * reply by login, activity state, time window and display frequency, stores it in popupDataCache
 * and calls showPopup. currentType records what is showing: showPopup sets it, and
 * updateCurrentType clears it when a dialog goes away, replaying a Surprise that was deferred
 * while Living showed.
 */
package com.brivelix.wuyouzd.comm

import activity.ActivityStack
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.bean.response.PopupWindowResp
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.brivelix.wuyouzd.ui.dialog.BSPopupWindow
import com.brivelix.wuyouzd.ui.dialog.LiveDialog
import com.brivelix.wuyouzd.ui.dialog.SurpriseDialog
import com.brivelix.wuyouzd.vm.AppVM
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.isActivityUnavailable
import com.meldatra.libbase.view.base.BaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.LogHelper
import popup.FrequencyType
import popup.PopupType
import popup.PopupType.Living
import popup.PopupType.Normal
import popup.PopupType.Surprise
import app.mine.HomeTab
import app.mine.toTabIndex
import util.CredentialUtils
import java.util.Collections

object PopupManager {
    @get:JvmName("lazyAppVm")
    private val appVm by lazy {
        loadAppVm()
    }
    // 这个集合记录首页中每个tab的请求状态
    private val tabRequestStates = mutableMapOf<HomeTab, Boolean>()
    /**
     * Pending popup data keyed by each dialog's tag, as chosen in cachePopupData; the synchronized
     * wrapper makes each single get or put atomic.
     */
    private val popupDataCache = Collections.synchronizedMap(HashMap<String, Any?>())
    /**
     * Volatile so the checks in coroutines and dialog callbacks read the latest type written by
     * showPopup or updateCurrentType.
     */
    @Volatile
    private var currentType = PopupType.None

    private var popupWindow: BSPopupWindow? = null
    private var liveDialog: LiveDialog? = null
    /**
     * The latest fetchWindow coroutine; setPopupJob cancels the one before it, so only the newest
     * fetch runs.
     */
    private var popupJob: Job? = null

    private fun loadAppVm(): AppVM {
        val app = AppContextHolder.context as App
        return app.appViewModelProvider.get(AppVM::class.java)
    }

    /**
     * True while a higher-priority popup holds the screen, which blocks Normal popups.
     */
    private fun isLivingOrSurprise(): Boolean =
        currentType == PopupType.Living || currentType == PopupType.Surprise

    /**
     * Returns true when now falls outside startTs..endTs inclusive; when both bounds are missing,
     * callers pass 0..0, so any current time counts as out of range.
     */
    private fun isOutOfActivityTime(startTs: Long, endTs: Long): Boolean {
        val ts = System.currentTimeMillis()
        return !(ts in startTs..endTs)
    }

    /**
     * Drops all cached popup data and dialog references and resets the type without dismissing any
     * dialog, then re-enables the countdown.
     */
    fun clearAll() {
        popupDataCache.clear()
        currentType = PopupType.None
        liveDialog = null
        popupWindow = null
        CountdownTimer.updateEnableCountdownFlag(true)
    }

    /**
     * Returns true when the popup must be skipped: Every always shows, OnlyOne shows only if no
     * show time was saved, DayOne shows if the saved time is not today, and any other code,
     * including the -1 default, is skipped.
     */
    private fun checkFrequency(popupId: Long, frequency: Int): Boolean {
        // 显示频次为 每次显示
        if (frequency == FrequencyType.Every.code){
            return false
        }
        // 获取上次显示时间
        val lastShown = MmkvStore.decodeLong("BS_popup_window_last_shown_$popupId", 0L)
        // 显示频次为 只显示一次, 并且没有显示过
        if (frequency == FrequencyType.OnlyOne.code && lastShown == 0L){
            return false
        }
        // 显示频次为 每天显示一次, 并且当日还没有显示过
        if (frequency == FrequencyType.DayOne.code && !CredentialUtils.isToday(lastShown)) {
            return false
        }
        return true
    }

    private fun getAppVm() = appVm

    /**
     * The coroutine is tied to the activity's lifecycle, so it is cancelled if that activity is
     * destroyed before the reply arrives.
     */
    fun fetchWindow(tab: HomeTab, activity: BaseActivity<*>) {
        val job = activity.lifecycleScope.launch {
            // The checks below run after this one-second wait, so they see the state as it is
            // then.
            delay(timeMillis = 1000)
            if (isLivingOrSurprise()) {
                LogHelper.logWarn("BSPopupWindowManager", "fetchWindow: canPopup is false, return")
                return@launch
            }

            if (!UserManager.isLogin() || !UserManager2.isLogin()) {
                LogHelper.logWarn("BSPopupWindowManager", "fetchWindow: user is not login, return")
                return@launch
            }
            if (isActivityUnavailable(activity)) {
                LogHelper.logWarn("BSPopupWindowManager", "fetchWindow: activity is destroy, return")
                return@launch
            }


            if (tabRequestStates[tab] == true){
                LogHelper.logWarn("BSPopupWindowManager", "fetchWindow: is request: ${tab.name}, return")
                return@launch
            }
            // 开始请求数据, 标志当前tab为请求状态
            tabRequestStates[tab] = true
            // The scene sent to AppVM is the tab's index from toTabIndex.
            val request = { type: Int ->
                getAppVm().fetchPopupWindow(scene = type) { resp ->
                    // 缓存资源
                    cachePopupData(Normal, resp)
                    // The checks are repeated because state may have changed while the request was
                    // in flight.
                    if (isLivingOrSurprise()) {
                        return@fetchPopupWindow
                    }
                    // 检测登录状态
                    if (!UserManager.isLogin() || !UserManager2.isLogin()) {
                        return@fetchPopupWindow
                    }
                    // 检测页面销毁状态
                    if (isActivityUnavailable(activity)) {
                       return@fetchPopupWindow
                    }
                    // 检测弹窗的 发布时间
                    if (isOutOfActivityTime(resp.activityStartTime ?: 0, resp.activityEndTime ?: 0)){
                        LogHelper.logWarn("BSPopupWindowManager", "Popup window is not in duration. id: ${resp.id}, return")
                        return@fetchPopupWindow
                    }
                    // 检测弹窗的 显示频次
                    if (checkFrequency(resp.id ?: -1, resp.frequency ?: -1)){
                        LogHelper.logWarn("BSPopupWindowManager", "Popup window is diable show of frequency. id: ${resp.id}, return")
                        return@fetchPopupWindow
                    }
                    // 缓存数据, 然后展示弹窗
                    popupDataCache[BSPopupWindow.getTag()] = resp
                    showPopup(Normal)
                }
            }
            request(tab.toTabIndex())
        }
        // Registered after launch returns, replacing and cancelling any earlier fetch still
        // running.
        setPopupJob(job)
    }

    /**
     * Stores the current time under the key checkFrequency reads, so OnlyOne and DayOne rules
     * depend on this being called when a popup is shown.
     */
    fun saveShowTime(popupId: Long) {
        LogHelper.logDebug("BSPopupWindowManager", "save show time. id: $popupId")
        MmkvStore.encodeLong("BS_popup_window_last_shown_$popupId", System.currentTimeMillis())
    }

    /**
     * Cancels the previous job only while it is active; the completion handler clears popupJob
     * when a job ends.
     */
    private fun setPopupJob(job: Job?) {
        if (popupJob != null && popupJob!!.isActive) {
            popupJob?.cancel()
        }
        job?.invokeOnCompletion { cause -> popupJob = null }
        popupJob = job
    }


    /**
     * Synchronized so concurrent callers make one popup decision at a time; only branches that
     * fall through reach the final assignment, so early returns leave currentType unchanged.
     */
    @Synchronized
    fun showPopup(type: PopupType) {
        LogHelper.logDebug("BSPopupWindowManager", "showPopup Window. type: $type")
        when (type) {
            Living -> {
                //正在显示 直播
                if (liveDialog != null && liveDialog?.isDialogShowing()!!){
                    return
                }

                // A Surprise on screen gives way to Living; its slot gets an Int so
                // updateCurrentType shows it again after the live dialog is gone.
                if (CountdownTimer.isShowingDialog()) {
                    //隐藏 惊喜弹窗
                    LogHelper.logWarn("BSPopupWindowManager", "need show living, hide surprise.")
                    cachePopupData(Surprise, 12)
                    CountdownTimer.dismissDialogs(false)
                }

                // A Normal popup on screen is dismissed too.
                if (popupWindow != null && popupWindow?.isDialogShowing()!!){
                    LogHelper.logWarn("BSPopupWindowManager", "need show living, hide normal.")
                    popupWindow?.dismissAllowingStateLoss()
                }

                //展示 直播
                val resp: BannerResp? = popupDataCache[LiveDialog.tag()] as? BannerResp
                if (resp != null) {
                    val act = ActivityStack.getTopActivity() as? AppCompatActivity ?: return
                    liveDialog = LiveDialog.newInstance(resp)
                    liveDialog?.loadCoverAndShow(act.supportFragmentManager)
                }
            }

            Surprise -> {
                // While Living is current, the Surprise is deferred by storing an Int under its
                // key, which updateCurrentType checks.
                if (currentType == Living){  //直播正在播放
                    LogHelper.logWarn("BSPopupWindowManager", "need show surprise, but now living.")
                    cachePopupData(type, 12)
                    return
                }
                //惊喜弹窗 已经显示
                if (CountdownTimer.isShowingDialog()) {
                    LogHelper.logWarn("BSPopupWindowManager", "need show surprise, but isShowing.")
                    return
                }
                // 当前页面是SplashActivity 跳过添加 惊喜弹窗
                if (ActivityStack.getTopActivity() is SplashActivity) {
                    LogHelper.logWarn("BSPopupWindowManager", "current act is SplashActivity, return.")
                    return
                }
                // Surprise outranks Normal, so a showing Normal popup is dismissed first.
                if (popupWindow != null && popupWindow?.isDialogShowing()!!){
                    popupWindow?.dismissAllowingStateLoss()
                }
                CountdownTimer.showSurpriseTip()
            }

            Normal -> {
                //正在显示 直播 || 惊喜弹窗
                if (currentType == Living || currentType == Surprise) {
                    return
                }
                //正在显示 弹窗广告
                if (popupWindow != null && popupWindow?.isDialogShowing()!!){
                    return
                }
                //展示 弹窗
                val resp: PopupWindowResp? = popupDataCache[BSPopupWindow.getTag()] as? PopupWindowResp
                if (resp != null) {
                    val act = ActivityStack.getTopActivity() as? AppCompatActivity ?: return
                    popupWindow = BSPopupWindow.newInstance(resp)
                    popupWindow?.showWithCover(act.supportFragmentManager)
                    // On dismiss the type falls back to None; updateCurrentType runs first only
                    // when neither Living nor Surprise is current.
                    popupWindow?.setOnDismiss {
                        if (!isLivingOrSurprise()) {
                            updateCurrentType(PopupType.None)
                        }
                        currentType = PopupType.None
                        popupWindow = null
                    }
                    // Clearing the consumed reply keeps the same popup from being shown again by a
                    // later call.
                    cachePopupData(Normal, null)
                }
            }

            else -> {

            }
        }
        currentType = type
    }

    /**
     * Living and Surprise each have their own key, while Normal and every other type share the
     * BSPopupWindow key; passing null clears that slot.
     */
    fun cachePopupData(type: PopupType, data: Any?) {
        val key = when(type) {
            Living -> LiveDialog.tag()
            Surprise -> SurpriseDialog.getTag()
            else -> BSPopupWindow.getTag()
        }
        popupDataCache[key] = data
    }


    /**
     *  惊喜弹窗 未展示, 直播弹窗正在展示(LiveDialog), 此时惊喜弹窗的数据会被缓存
     *  直播弹窗隐藏后, 会走到这个方法, 判断有惊喜弹窗缓存, 就会去展示
     */
    fun updateCurrentType(type: PopupType) {
        // Setting the same type again does nothing.
        if (type == currentType) {
            return
        }
        if (type == PopupType.None) {
            when(currentType) {
                Living -> {
                    // 直播 没有隐藏 不处理
                    if (liveDialog != null && liveDialog!!.isDialogShowing()) {
                        return
                    }
                    liveDialog = null
                    //重置最新状态
                    currentType = PopupType.None
                    // 判断惊喜弹窗
                    if (popupDataCache[SurpriseDialog.getTag()] is Int) {
                        // showPopup then records Surprise as current if it gets past its own
                        // checks.
                        PopupManager.showPopup(Surprise)
                    }
                }
                Surprise -> {
                    // Leaving Surprise is refused while the countdown dialog still shows.
                    if (CountdownTimer.isShowingDialog()) {
                        return
                    }
                    currentType = PopupType.None
                }
                else -> {
                    currentType = type
                }
            }
        } else {
            // Any type other than None is recorded as given, without showing anything.
            currentType = type
        }
    }
}
