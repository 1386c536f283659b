/*
 * Starts the app's SDKs and global hooks through three entry points that share one background
 * pool. asyncInit runs only once the stored privacy flag is true, and it submits six independent
 * setup tasks to the pool. criticalInit runs on the calling thread: it switches logging to files
 * and installs the refresh header, the analytics pre-init and the global click filter. delayedInit
 * queues a single pool task that sets up ads, push, one-click login, location and the video SDK in
 * sequence, and the click filter builds the app view model lazily when a tenant check needs it.
 */
package com.brivelix.wuyouzd.service

import android.app.Activity
import android.content.Intent
import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.comm.AnalyticsManager
import com.brivelix.wuyouzd.comm.BuglyManager
import com.brivelix.wuyouzd.comm.LocationManager
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.PushManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.TtsdkManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.comm.X5Manager
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.view.BriveLixRefreshHeader
import com.brivelix.wuyouzd.vm.AppVM
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.clickFilter
import ads.csj.CsjAdHolder
import app.djx.DjxManager
import appcontext.AppContextHolder
import dns.HttpDnsResolver
import logging.LogHelper
import logging.LogHelper.logDebug
import logging.LogHelper.logError
import logging.LogHelper.logInfo
import media.picker.AppDebugInfo
import util.DeviceIds
import util.ProcessUtil
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 应用初始化服务
 * 负责协调各个模块的初始化顺序
 */
object InitService {

    // 用于异步初始化的线程池
    private val startupThreadCounter = java.util.concurrent.atomic.AtomicInteger(0)
    /**
     * Only the two core threads ever run, because the queue has no bound: extra tasks wait in it
     * instead of starting threads toward the maximum of four. Thread names come from the shared
     * counter, so the first two are startup-1 and startup-2.
     */
    private val startupExecutor = ThreadPoolExecutor(
        2, // 核心线程数
        4, // 最大线程数
        60, // 空闲线程存活时间
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        { runnable -> Thread(runnable, "startup-${startupThreadCounter.incrementAndGet()}") }

    )

    // 应用级别的 ViewModel
    private val appVM by lazy { (AppContextHolder.getContext() as App).appViewModelProvider[AppVM::class.java] }

    // ==================== 第一阶段：隐私合规后的异步初始化 ====================

    /**
     * 隐私合规阶段初始化（需已同意隐私协议）
     * 包括：OkHttpDns、OAID、Bugly、Umeng、微信、X5浏览器
     */
    fun asyncInit() {
        logDebug("InitService", "asyncInit start")
        // The privacy flag defaults to false, so on a launch where nothing is stored no task is
        // queued and the method returns at once.
        if (!MmkvStore.decodeBool("sp_privacy", false)) {
            logDebug("InitService", "Privacy not agreed, skip asyncInit")
            return
        }
        val tasks = listOf(
            "OkHttpDns" to { initOkHttpDns() },
            "OAID" to { initOaid() },
            "Bugly" to { initBugly() },
            "Umeng" to { initUmeng() },
            "Wechat" to { initWechat() },
            "X5Browser" to { initX5Browser() }
        )
        // Each task is submitted on its own, so the six run at most two at a time and may finish
        // in any order. A failure in one is caught by runInitStep and does not stop the others.
        tasks.forEach { (name, task) ->
            startupExecutor.execute { runInitStep(task, name) }
        }
    }

    private fun initOkHttpDns() {
        HttpDnsResolver.enableLogging()
    }

    private fun initOaid() {
        // OAID setup runs only in the main process; in any other process this step still logs as
        // completed but does nothing.
        if (ProcessUtil.isMainProcess(AppContextHolder.getContext())) {
            DeviceIds.initOaid()
        }

    }

    private fun initUmeng() {
        AnalyticsManager.init(AppContextHolder.getContext())
    }

    private fun initBugly() {
        BuglyManager.init(AppContextHolder.getContext())
    }

    private fun initWechat() {
        WechatManager.register()
    }

    /**
     * Times one step and logs its duration, for example "Bugly init completed in 42ms". An
     * Exception is logged with its message and stack trace and then swallowed, but an Error is not
     * caught here.
     */
    private fun runInitStep(initStep: () -> Unit, stepName: String) {
        val startTime = System.currentTimeMillis()
        try {
            initStep()
            logDebug(
                "InitService",
                "$stepName init completed in ${System.currentTimeMillis() - startTime}ms"
            )
        } catch (e: Exception) {
            logError("InitService", "$stepName init failed: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun initX5Browser(){
        X5Manager.initX5Core(AppContextHolder.getContext())
    }
    // ==================== 第二阶段：关键初始化 ====================

    /**
     * 关键阶段初始化
     * 包括：刷新头、友盟预初始化、登录拦截器
     */
    fun criticalInit() {
        // This phase runs synchronously on the caller's thread, and the measured time covers the
        // logging setup as well.
        val startTime = System.currentTimeMillis()
        // Logs written so far wait in memory; from here on they go to the log files
        LogHelper.init(AppContextHolder.getContext(), true)
        logDebug("InitService", "criticalInit start")

        logInfo("InitService", AppDebugInfo.debugInfo)

        // 基础UI组件设置
        setupRefreshHeader()

        // 友盟预初始化
        AnalyticsManager.preInit(AppContextHolder.getContext())

        // 全局拦截器
        installLoginInterceptor()

        logDebug("InitService", "criticalInit completed in ${System.currentTimeMillis() - startTime}ms")
    }
    // ==================== 第三阶段：延迟初始化 ====================
    /**
     * 延迟阶段初始化，在线程池中执行
     * 包括：穿山甲、推送、一键登录、定位、TTSDK
     */
    fun delayedInit() {
        logDebug("InitService", "delayedInit start")
        // All delayed steps share one pool task, so they run in order on one thread and may wait
        // behind asyncInit tasks that are still queued.
        startupExecutor.execute { runDelayedInit() }
    }
    private fun runDelayedInit() {
        // The steps share one try block, so an exception in an earlier step skips every later one.
        // For example, if the ad SDK setup throws, push, login, location and TTSDK never run.
        try {
            initSdkModules()
            initDataServices()
            LocationManager.agreePrivacy()
            TtsdkManager.init(AppContextHolder.getContext().applicationContext)
            logDebug("InitService", "delayedInit completed")
        } catch (e: Exception) {
            logError("InitService", "delayedInit failed: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Both casts assume the application context is App; a ClassCastException here is caught in
     * runDelayedInit. DjxManager.init runs before startSdk, whose success callback calls
     * DjxManager.requestStart.
     */
    private fun initSdkModules() {
        // 穿山甲SDK
        CsjAdHolder.init(AppContextHolder.getContext() as App)
        DjxManager.init(AppContextHolder.getContext() as App)
        CsjAdHolder.startSdk(AdSdkInitCallback())
    }
    /**
     * Receives the ad SDK start result: on success it requests the DjxManager start, and on
     * failure it only logs the code and message.
     */
    private class AdSdkInitCallback : TTAdSdk.Callback {
        override fun success() {
            android.util.Log.e("InitService", "CsjAdHolder init success")
            DjxManager.requestStart { AdSdkInitCallback.onDjxStarted(it) }
        }
        override fun fail(code: Int, msg: String?) {
            android.util.Log.e("InitService", "start fail,code = $code ,msg = $msg");
        }
        companion object {
            private fun onDjxStarted(success: Boolean) {
                logInfo("InitService", "DJXHolder start success")
            }
        }
    }

    private fun initDataServices() {
        PushManager.initJPush(AppContextHolder.getContext())
        OneClickLogin.init(AppContextHolder.getContext())
    }

    // UI组件初始化
    private fun setupRefreshHeader() {
        // Sets a global default, so SmartRefreshLayout instances created afterwards without their
        // own header use BriveLixRefreshHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            BriveLixRefreshHeader(context)
        }
    }

    // 登录检查拦截器
    private fun installLoginInterceptor() {
        // The filter returns true when it redirects to login or triggers the authorization check.
        // It returns false only when the user is logged in and either there are no tenants or
        // UserManager2 also reports a login.
        clickFilter = filter@{
            val isLoggedIn = UserManager.isLogin()
            if (!isLoggedIn) {
                it.context.let { context ->
                    val intent = Intent(context, LoginActivity::class.java)
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
                true
            } else {
                // 租户初始化完成检查
                if (!TenantConfigManager.hasNoTenants && !UserManager2.isLogin()) {
                    // The first click that reaches this check also builds appVM, since it is lazy.
                    appVM.checkAuthorization()
                    return@filter true
                }
                false
            }
        }
    }

}
