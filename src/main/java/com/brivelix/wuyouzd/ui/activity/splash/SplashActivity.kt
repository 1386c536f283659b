package com.brivelix.wuyouzd.ui.activity.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import com.brivelix.wuyouzd.comm.PushManager
import com.brivelix.wuyouzd.comm.StartupMonitor
import com.brivelix.wuyouzd.databinding.ActSplashBinding
import com.brivelix.wuyouzd.service.InitService
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.dialog.PrivacyDialog
import com.brivelix.wuyouzd.ui.dialog.UpdateDialog
import com.brivelix.wuyouzd.vm.SplashVM
import com.gyf.immersionbar.ImmersionBar
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.launch
import logging.LogHelper
import ads.AmpsManager
import enums.SettingsSection
import appcontext.AppContextHolder
import xyz.adscope.amps.ad.splash.AMPSSplashAd
import xyz.adscope.amps.ad.splash.AMPSSplashLoadEventListener
import xyz.adscope.amps.common.AMPSError
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 启动页/开屏广告：版本更新 → 开屏广告 → MainActivity。
 * 依赖 SplashVM（版本检查）。
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseVMActivity<SplashVM, ActSplashBinding>(ActSplashBinding::inflate){

    private var splashAd: AMPSSplashAd? = null //开屏广告

    // 标记是否可以立即跳转到 MainActivity（onPause 时重置）
    private var canJumpImmediately = false

    // 后台线程：处理 JPush SDK 调用
    private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "splash-background")
    }

    override fun initListener() {
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentBar()
            .autoDarkModeEnable(true)
            .init()
    }

    override fun initView() {
        /**
         * 版本更新检查
         */
        val uiStateFlow = viewModel.eventFlow
        lifecycleScope.launch {
            // Collection runs only while the lifecycle is at least CREATED. Failure and success
            // both end in loadSplashAd, so a failed version check never blocks startup.
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                uiStateFlow.collect {
                    when (it) {
                        is UiState.Loading -> {}
                        is UiState.Failure -> onUpdateResult(it)
                        is UiState.Success -> handleVersionCheck(it.data as? CheckUpdateResp)
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        StartupMonitor.startPhase("SplashActivity")
        StartupMonitor.logMilestone("SplashActivity Started")
        // 不是任务栈根 Activity 时直接结束
        if (!isTaskRoot) {
            finish()
            return
        }

        val hasSignPrivacy = MmkvStore.decodeBool("sp_privacy", false)
        if (hasSignPrivacy) {
            // 版本检查在主线程立即启动
            StartupMonitor.startPhase("VersionCheck")

            // JPush 清角标是一次 SDK 调用，放到后台线程
            backgroundExecutor.execute { clearJPushBadge() }

            viewModel.loadSplash(SettingsSection.SPLASH)
            LogHelper.logDebug("SplashActivity", "Version check initiated")

        } else {
            // Show privacy dialog until the user agrees
            val privacyDialog = PrivacyDialog().apply {
                // The flag is written before init, so the next launch takes the agreed branch and
                // skips the dialog.
                agreeCallback = {
                    MmkvStore.encodeBool("sp_privacy", true)
                    startOptimizedInit()
                }
            }
            privacyDialog.showPrivacyDialog(supportFragmentManager)
            LogHelper.logDebug("SplashActivity", "Privacy dialog shown")
        }

        // This marks only the end of initData. The dialog, version check and ad are still pending.
        StartupMonitor.endPhase("SplashActivity")
    }

    //加载开屏广告
    private fun loadSplashAd() {
        // 加载广告之前调用
        AmpsManager.init(
            context = AppContextHolder.getContext(),
            onSuccess = ::onAmpsInitSuccess,
            onFail = { err -> onAmpsInitFail(err) }
        )
    }

    /**
     * 用户已同意隐私协议后，执行初始化并开始版本检查
     */
    private fun startOptimizedInit() {
        LogHelper.logDebug("SplashActivity", "Privacy agreed, starting optimized initialization")

        // JPush 清角标是一次 SDK 调用，放到后台线程
        backgroundExecutor.execute { clearJPushBadgeAfterPrivacy() }

        // 初始化服务
        InitService.asyncInit()

        // 版本检查逻辑
        viewModel.loadSplash(SettingsSection.SPLASH)
        LogHelper.logDebug("SplashActivity", "Privacy agreement handling completed")
    }

    /**
     * 启动主界面并结束当前 Activity
     */
    private fun navigateToMain() {
        StartupMonitor.logMilestone("SplashActivity Completed")
        LogHelper.logDebug("SplashActivity", "Navigating to MainActivity")
        startActivity(Intent(this, MainActivity::class.java))
        // The transition must follow startActivity to apply to that launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes the splash, so back from MainActivity does not return here.
        finish()
    }

    /**
     * 尝试跳转到主界面（受 canJumpImmediately 标志控制）
     */
    private fun tryJumpToMain() {
        // Two-step gate: the first call while paused arms the flag, and the second call (from
        // onResume) navigates. This keeps MainActivity from starting while the user is outside the
        // app, for example after clicking the ad.
        LogHelper.logDebug("SplashActivity", "jumpWhenCanClick canJumpImmediately== $canJumpImmediately")
        // 仅当 canJumpImmediately 为 true 时才跳转
        if (canJumpImmediately) {
            navigateToMain()
        } else {
            // 否则标记为可跳转，等待下一次调用
            canJumpImmediately = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets an already queued badge clear finish. It does not interrupt it.
        backgroundExecutor.shutdown()
        splashAd?.destroy()
        splashAd = null
        LogHelper.logDebug("SplashActivity", "SplashActivity destroyed, resources cleaned")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed, so the user cannot leave mid-splash or mid-ad.
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        LogHelper.logDebug("SplashActivity", "onPause canJumpImmediately== $canJumpImmediately")
        // 用户从当前 Activity 离开时，重置标志，避免下次返回时跳到 MainActivity
        canJumpImmediately = false
    }

    override fun onResume() {
        super.onResume()
        LogHelper.logDebug("SplashActivity", "onResume canJumpImmediately== $canJumpImmediately")
        if (!canJumpImmediately) {
            // 标志为 false 时无需跳转，仅记录状态
        } else {
            // 标志为 true 时尝试跳转
            tryJumpToMain()
        }
        // Set after every resume, so an ad dismissed while this screen is in front navigates at
        // once. A dismiss that arrives while paused only sets the flag, and the next onResume does
        // the jump.
        canJumpImmediately = true
    }

    // ─── AMPS 开屏广告 ─────────────────────────────────────────────────

    private fun onAmpsInitSuccess() {
        StartupMonitor.logMilestone("onAmpsInitSuccess")

        splashAd = AmpsManager.showSplashAd(this, object : AMPSSplashLoadEventListener {

            override fun onAmpsAdDismiss() {
                LogHelper.logInfo("SplashActivity", "AMPSSplashAd onAmpsAdDismiss")
                StartupMonitor.logMilestone("onAmpsAdDismiss")
                onAdDismissed()
            }

            override fun onAmpsAdClicked() {
                LogHelper.logInfo("SplashActivity", "AMPSSplashAd onAmpsAdClicked")
            }

            override fun onAmpsAdFailed(AMPSError: AMPSError?) {
                LogHelper.logError("SplashActivity", "AMPSSplashAd onAmpsAdFailed error:$AMPSError")
                StartupMonitor.logMilestone("onAmpsAdFailed")
                // A failed ad skips the pause gate and navigates directly, because nothing is on
                // screen to wait for.
                jumpOnAdFailed()
            }

            override fun onAmpsAdLoaded() {
                LogHelper.logInfo("SplashActivity", "AMPSSplashAd onAmpsAdLoaded")
                StartupMonitor.logMilestone("onAmpsAdLoaded")
                // The ad is attached to the container only after it has loaded. If the ad was
                // destroyed first, splashAd is null and nothing is shown.
                splashAd?.show(binding.splashAd)
            }

            override fun onAmpsAdShow() {
                LogHelper.logInfo("SplashActivity", "AMPSSplashAd onAmpsAdShow")
                StartupMonitor.logMilestone("onAmpsAdShow")
            }
        })
        // A null ad means no listener callback will ever fire, so navigate here or the splash
        // would never leave.
        if (splashAd == null) {
            LogHelper.logError("SplashActivity", "splashAd is null")
            navigateToMain()
        }
    }

    /**
     * AMPS 初始化失败回调
     */
    private fun onAmpsInitFail(err: AMPSError) {
        StartupMonitor.logMilestone("onAmpsInitFail")
        navigateToMain()
    }

    private fun onAdDismissed() {
        tryJumpToMain()
    }

    private fun jumpOnAdFailed() {
        navigateToMain()
    }

    // ─── 版本更新回调 ──────────────────────────────────────────────────

    private fun handleVersionCheck(checkUpdateResp: CheckUpdateResp?) {
        // A null or non-CheckUpdateResp payload is treated as "no new version" and goes straight
        // to the ad.
        if (checkUpdateResp?.hadNewVersion == true) {
            val dialog = UpdateDialog().apply {
                // The dialog cannot be dismissed by touching outside it. The ad loads only from
                // its dismiss listener, so it never starts under the update dialog.
                isCancelable = false
                setUpdateResp(checkUpdateResp)
                onDismiss = { onUpdateDismissed() }
            }
            dialog.showUpdate(supportFragmentManager)
            return
        } else {
            loadSplashAd()
        }
    }

    private fun onUpdateDismissed() {
        loadSplashAd()
    }

    private fun onUpdateResult(state: UiState.Failure<*>) {
        loadSplashAd()
    }

    // ─── JPush 角标 ────────────────────────────────────────────────────

    /**
     * 同意隐私后清除 JPush 角标
     */
    private fun clearJPushBadgeAfterPrivacy() {
        PushManager.clearBadge()
        LogHelper.logDebug("SplashActivity", "JPush badge cleared after privacy agreement")
    }

    /**
     * 清除 JPush 应用角标
     */
    private fun clearJPushBadge() {
        PushManager.clearBadge()
        LogHelper.logDebug("SplashActivity", "JPush badge cleared")
    }

    companion object

}
