/*
 * Drives the system-settings screen: click listeners send each row to another screen, a web page
 * or a dialog, and two coroutines collect the view model's update-check and logoff state flows to
 * show a progress dialog, messages or an update dialog. Confirming either account dialog calls
 * viewModel.logoff, and the logoffResult flow then closes the screen through logoutSuccess or the
 * Failure branch. Account buttons are re-evaluated on every onResume from UserManager's login
 * state. showInputDialog passes the typed text to a callback that either overrides the H5 base URL
 * or parses a host:port proxy and resets the proxy.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import app.api.AppUrls
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.databinding.ActSystemSettingBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixWebActivity
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.setting.FontSettingActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.ui.dialog.UpdateDialog
import com.brivelix.wuyouzd.vm.SystemSettingVM
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.launch
import network.ProxyReset
import proxy.ProxyConfig
import enums.SettingsSection
import java.net.InetSocketAddress

class SystemSettingActivity :
    BaseVMActivity<SystemSettingVM, ActSystemSettingBinding>(ActSystemSettingBinding::inflate) {
    override fun initListener() = binding.run {
        // Starts an update check tagged with the settings section; its result arrives through
        // updateResult, which afterFlows collects.
        version.setScaleClickListener { viewModel.checkUpdate(SettingsSection.SETTING) }
        aboutUs.setScaleClickListener {
            startActivity(Intent(this@SystemSettingActivity, AboutUsActivity::class.java))
        }
        permissions.setScaleClickListener {
            startActivity(Intent(this@SystemSettingActivity, SystemPermissionActivity::class.java))
        }
        fontSetting.setScaleClickListener {
            startActivity(Intent(this@SystemSettingActivity, FontSettingActivity::class.java))
        }
        contactUs.setScaleClickListener {
            startActivity(Intent(this@SystemSettingActivity, CustomerServiceActivity::class.java))
        }
        privacyCollect.setScaleClickListener {
            // Opens the collection-list page in the hybrid web activity; the two trailing booleans
            // are passed through unchanged.
            BriveLixWebActivity.launch(this@SystemSettingActivity,
                "https://app-res.example/protocol/sdk.html",
                "收集清单",
                true,
                false)
        }
        adManager.setScaleClickListener {
            startActivity(Intent(this@SystemSettingActivity, AdManagerActivity::class.java))
        }
        accountLogoff.setScaleClickListener { showLogoffDialog() }
        accountLogout.setScaleClickListener { showLogoutDialog() }
        // The H5 debug, H5 host and proxy rows are set gone here, so their listeners react only if
        // the rows are made visible again elsewhere.
        h5JsDebugLayout.setVisibleOrGone(false)
        h5JsDebugLayout.setScaleClickListener {
            BriveLixX5WebActivity.openPageWithConfig(this@SystemSettingActivity,
                "file:///android_asset/dsbridge/js-call-native.html",
                "H5调试",
                true,
                false)
        }
        h5HostLayout.setVisibleOrGone(false)
        h5HostLayout.setScaleClickListener {
            showInputDialog(this@SystemSettingActivity,"H5 base url modify") {
                // An empty entry leaves the override untouched and only shows a message.
                if (it.isNotEmpty()) {
                    // 更新URL
                    AppUrls.run {
                        run {
                            // Stores the typed text as AppUrls' base-url override without checking
                            // that it is a URL.
                            overrideBaseUrl = it
                            showMessage("H5 base url update：$it")
                        }
                    }
                } else {
                    showMessage("H5 base url is empty, please input a valid url.")
                }
            }
        }
        proxyLayout.setVisibleOrGone(false)
        proxyLayout.setScaleClickListener {
            showInputDialog(this@SystemSettingActivity,"Proxy modify", "host:port") {
                if (it.isNotEmpty()) {
                    try {
                        it.split(":").run {
                            ProxyConfig.setProxyInfo(InetSocketAddress.createUnresolved(get(0),
                                get(1).toInt()))
                            // The reset runs only after the new address has been stored in
                            // ProxyConfig.
                            ProxyReset.reset()
                            showMessage("App proxy updated: $it")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        showMessage("App proxy set failed, please input a valid address.")
                    }
                } else {
                    showMessage("App proxy is empty, please input a valid url.")
                }
            }
        }
    }

    /**
     * Only wires the state collectors; listeners and screen data are set in the other init
     * overrides.
     */
    override fun initView() {
        viewModel.run {
            afterFlows()
        }
    }

    /**
     * Sets the toolbar title with a back action that finishes the activity, then fills the version
     * row text.
     */
    override fun initData(savedInstanceState: Bundle?) = binding.run {
        toolbar.setTitleAndBack("系统设置") {
            finish()
        }
        version.text = "v1.2.8"
    }

    /**
     * Each flow gets its own coroutine so the two are collected independently;
     * whenStateAtLeast(CREATED) suspends each block while the activity is below CREATED.
     */
    private fun afterFlows() = viewModel.run {
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                updateResult.collect {
                    when (it) {
                        is UiState.Loading -> {
                            showPbDialog()
                        }

                        is UiState.Success -> {
                            // A Success whose payload is not a CheckUpdateResp gives null, which
                            // falls through to the up-to-date message.
                            val data = it.data as? CheckUpdateResp
                            dismissPbDialog()
                            if (data?.hadNewVersion == true) {
                                UpdateDialog().apply {
                                    updateResp = data
                                }.showUpdate(supportFragmentManager)
                            } else {
                                showMessage("当前已经是最新版本~")
                            }
                        }

                        is UiState.Failure -> {
                            dismissPbDialog()
                            showMessage(it.message)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                logoffResult.collect { logoutResult ->
                    when (logoutResult) {
                        is UiState.Loading -> {
                            showPbDialog()
                        }
                        is UiState.Failure -> {
                            // 处理登出逻辑
                            dismissPbDialog()
                            // A Failure with code -1 is treated as a completed logout: it reports
                            // success and closes the screen. Any other code shows the returned
                            // message and keeps the screen open.
                            if (logoutResult.code != -1) {
                                showMessage(logoutResult.message)
                            } else {
                                showMessage("退出成功")
                                finish()
                            }
                        }
                        is UiState.Success -> {
                            // The Success payload is read as a Pair whose first element flags
                            // account deletion; any other payload type becomes null.
                            val pair = logoutResult.data as? Pair<*, *>
                            logoutSuccess(pair)
                        }
                    }
                }
            }
        }
    }

    private fun logoutSuccess(data: Pair<*, *>?) {
        dismissPbDialog()
        // Only an exact true in first reports account deletion. Null data or any other value
        // reports a plain logout; for example, Pair(true, x) shows 注销成功, and Pair(false, x) shows
        // 退出成功.
        val isLogoff = data?.first == true
        showMessage(if (isLogoff) "注销成功" else "退出成功")
        // 关闭页面
        finish()
    }

    /**
     * 退出登录对话框
     */
    fun showLogoutDialog() {
        CommDialog().apply {
            title = "系统提示"
            content = "确定退出登录吗？"
            leftText = "不同意"
            rightText = "同意"
            // Confirming calls logoff with no argument; the deletion dialog makes the same call
            // with true.
            rightClickAction = {
                viewModel.logoff()
            }
        }.showDialog(supportFragmentManager)
    }

    /**
     * 注销账号对话框
     */
    fun showLogoffDialog() {
        CommDialog().apply {
            title = "系统提示"
            content = "账户注销后将删除所有个人信息，是否继续？"
            leftText = "取消"
            rightText = "继续"
            // Passing true requests account deletion, and its result comes back through the same
            // logoffResult flow.
            rightClickAction = {
                viewModel.logoff(true)
            }
        }.showDialog(supportFragmentManager)
    }

    /**
     * 刷新账号按钮状态
     */
    fun refreshAccountButtons() {
        // The logoff layout and the logout button are both shown only while UserManager reports a
        // logged-in user.
        binding.accountLogoffLayout.setVisibleOrGone(UserManager.isLogin())
        binding.accountLogout.setVisibleOrGone(UserManager.isLogin())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so button visibility follows any login change made while this
        // screen was in the background.
        refreshAccountButtons()
    }

    /**
     * Builds a platform AlertDialog around a single EditText. OK passes the raw text to onConfirm,
     * which decides whether it is usable; Cancel only dismisses the dialog.
     */
    fun showInputDialog(context: Context, title: String, hint : String? = null, onConfirm: (text: String) -> Unit) {
        val inputField = EditText(context).apply {
            this.hint = hint ?: "please input"
            // The field is prefilled with the current base URL for every caller, including the
            // proxy dialog, so the hint shows only when that value is empty.
            setText(AppUrls.getBaseUrl())
        }

        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(inputField)
            .setNegativeButton("Cancel") { d, _ -> d.dismiss() }
            .setPositiveButton("OK") { d, _ ->
                onConfirm(inputField.text.toString())
                d.dismiss()
            }
            .create().show()
    }

}
