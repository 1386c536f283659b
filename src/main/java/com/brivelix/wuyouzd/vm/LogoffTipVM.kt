/*
 * Handles account deactivation and the SMS code that can come with it. Each action reports on its
 * own event flow: Loading at start, then Success(1) or Failure carrying the error message. On a
 * successful deactivation, the local user, all tenant logins and the tenant configs are cleared
 * before logoffState emits. Observers therefore react after that state is already gone.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import com.brivelix.wuyouzd.bean.request.DeactivateAccountReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.meldatra.libbase.extensions.className
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.createEventFlow
import com.meldatra.libbase.extensions.toFieldMap
import kotlinx.coroutines.flow.MutableSharedFlow
import app.resource.UiState
import logging.LogHelper

class LogoffTipVM : BaseViewModel() {

    val smsState: MutableSharedFlow<UiState<Int>> = createEventFlow()
    val logoffState: MutableSharedFlow<UiState<Int>> = createEventFlow()

    /**
     * @param code 验证码
     */
    fun logoff(mobile: String? = null, code: String? = null) {
        // SMS verification is requested only when a non-blank code is given. With the default
        // arguments, mobile and code are sent as null and checkSmsCode as false.
        request(
            block = {
                ApiServiceProvider.getInstance().deactivate(
                    DeactivateAccountReq(
                        mobile = mobile,
                        code = code,
                        checkSmsCode = !code.isNullOrBlank()
                    ).toFieldMap()
                )
            },
            success = {
                UserManager.onLogout()
                UserManager2.logoutAllTenants()
                TenantConfigManager.clearAll()
                logoffState.tryEmit(UiState.Success(1))
            },
            error = {
                LogHelper.logWarn(className, "logoff#exception: ${it.msg}")
                logoffState.tryEmit(UiState.Failure(it.msg))
            },
            start = { logoffState.tryEmit(UiState.Loading) }
        )
    }

    /**
     * @param mobile 手机号码
     */
    fun sendSmsCode(mobile: String) {
        // The request pairs the literal "1" with the given mobile. Success carries only the fixed
        // value 1, not any response data.
        request(
            block = { ApiServiceProvider.getInstance().sendSmsCode(SendSmsReq("1", mobile)) },
            success = { smsState.tryEmit(UiState.Success(1)) },
            error = {
                LogHelper.logWarn(className, "sendSmsCode#exception: ${it.msg}")
                smsState.tryEmit(UiState.Failure(it.msg))
            },
            start = { smsState.tryEmit(UiState.Loading) }
        )
    }
}
