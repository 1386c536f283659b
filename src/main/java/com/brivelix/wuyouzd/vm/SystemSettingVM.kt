/*
 * Backs the settings screen's update check and its two sign-out actions, deactivating the account
 * or logging out. Both go through request, with lambdas that publish Loading, Failure or Success
 * into replay flows. Sign-out clears UserManager and all UserManager2 tenants whether the server
 * call succeeds or fails, while TenantConfigManager is cleared only on success.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.CheckUpdateReq
import com.brivelix.wuyouzd.bean.response.CheckUpdateResp
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper
import enums.SettingsSection

/**
 * 系统设置 VM
 *
 * <p>包含检查更新、注销账号/退出登录等
 */
class SystemSettingVM : BaseViewModel() {

    companion object {
        private const val TAG = "SystemSettingVM"
    }

    /**
     * 注销账号/退出登录结果
     *
     * first: 请求时传入的 logoff（true 为注销账号 false 为退出登录）
     */
    val logoffResult = Flows.createReplayFlow<UiState<Pair<Boolean, Any?>>>()

    /**
     * 检查更新结果
     */
    val updateResult = Flows.createReplayFlow<UiState<CheckUpdateResp?>>()

    /**
     * 检查更新
     */
    fun checkUpdate(scene: SettingsSection) {
        request(
            { ApiServiceProvider.getInstance().checkUpdate(CheckUpdateReq(scene)) },
            {
                updateResult.tryEmit(UiState.Loading)
            },
            { exp ->
                LogHelper.logError(TAG, "check update error: ${exp.msg}")
                updateResult.tryEmit(UiState.Failure(exp.msg))
            },
            {
                // The response is passed through even when null, so collectors must handle
                // Success(null).
                updateResult.tryEmit(UiState.Success(it))
            }
        )
    }

    /**
     * 注销账号/退出登录
     * @param logoff true 为注销账号，false 为退出登录
     */
    fun logoff(logoff: Boolean = false) {
        request(
            {
                // One flag both picks the endpoint and is echoed back in the result, so a single
                // collector can tell deactivation from logout.
                if (logoff) {
                    ApiServiceProvider.getInstance().deactivate()
                } else {
                    ApiServiceProvider.getInstance().logout()
                }
            },
            {
                logoffResult.tryEmit(UiState.Loading)
            },
            { exp ->
                UserManager.onLogout()
                UserManager2.logoutAllTenants()
                // The extra argument is 0 when deactivating and -1 when logging out, which lets
                // the failure side tell the two apart without the Pair that Success carries.
                logoffResult.tryEmit(UiState.Failure(exp.msg, if (logoff) 0 else -1))
            },
            {
                UserManager.onLogout()
                UserManager2.logoutAllTenants()
                TenantConfigManager.clearAll()
                logoffResult.tryEmit(UiState.Success(Pair(logoff, it)))
            }
        )
    }
}
