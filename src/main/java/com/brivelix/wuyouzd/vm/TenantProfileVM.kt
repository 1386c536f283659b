/*
 * Loads the current user's profile and reports progress, failure and success as UiState values on
 * a replayed event flow. loadProfile reads tenant state first, then passes requestList a block
 * that builds the response list, plus loading, failure and success handlers. When the user has no
 * tenants, the central user-info API is called. Otherwise the tenant API is called, but only if
 * the user is logged in to the current tenant. The success handler stores each UserInfoBean in the
 * matching user manager.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.extensions.requestList
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.createReplayFlow
import kotlinx.coroutines.async
import logging.LogHelper
import app.resource.UiState

class TenantProfileVM : BaseViewModel() {
    // 使用 ReplayFlow 处理事件
    val events = createReplayFlow<UiState<Any>>()

    /**
     * 获取用户信息
     */
    fun loadProfile() {
        UserManager.isLogin()
        // This is read once before the request starts; its tenantId, or an empty string when info
        // is null, is what the tenant login check below tests.
        val info = TenantConfigManager.getValidCurrentTenant()
        // 判断是否只有 centerPub 身份
        val isOnlyInCenterPub = TenantConfigManager.hasNoTenants

        requestList(
            {
                // This holds at most one response; when the tenant branch finds no tenant login,
                // the block returns an empty list and the success handler emits nothing.
                val list = mutableListOf<BaseResponse<*>>()

                if (isOnlyInCenterPub) {
                    // 仅 centerPub 身份，获取中心认证用户信息
                    val result = viewModelScope.async {
                        ApiServiceProvider.getInstance().getUserInfo()
                    }.await()

                    // 标记为中心认证身份
                    result.data?.centerPub = true
                    // The centerPub flag set above tells the success handler to store the user info
                    // through UserManager rather than UserManager2.
                    list.add(result)
                } else {
                    // 非 centerPub 身份（有商户账号），获取商户类用户信息
                    if (UserManager2.isTenantLogin(info?.tenantId.orEmpty())) {
                        val tenantUserInfo = viewModelScope.async { AppApiProvider.getInstance().getUserInfo() }.await()
                        list.add(tenantUserInfo)
                    }
                }
                list.toList()
            },
            { events.tryEmit(UiState.Loading) },
            {
                // The error message goes to observers as Failure and is also written to the debug
                // log.
                events.tryEmit(UiState.Failure(it.msg))
                LogHelper.logDebug("TenantProfileVM", "loadUserInfo error. msg: ${it.msg}")
            },
            { respList ->
                respList.forEach {
                    if (it is UserInfoBean) {
                        // Both branches emit Success with the same bean; only the manager that
                        // stores it differs.
                        if (it.centerPub) {
                            // 中心身份逻辑
                            UserManager.updateUserInfo(it)
                            events.tryEmit(UiState.Success(it))
                        } else {
                            // 商户身份逻辑
                            UserManager2.updateUserInfo(it)
                            events.tryEmit(UiState.Success(it))
                        }
                    }
                }
            }
        )
    }

    companion object
}
