/*
 * Runs SMS-code login, SMS-code sending and mobile binding through the API service. Each operation
 * reports its progress as UiState values on its own shared flow. Every call goes through request
 * with callbacks: start emits Loading, and error logs the failure and emits Failure carrying the
 * exception message. Login takes two requests in order: smsLogin returns a token, the token is
 * stored, and then getUserInfo runs; Success is emitted only after both succeed. Binding writes
 * the new number into the cached user and saves it.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.BindMobileReq
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.response.TokenResp
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.LogHelper

class LoginMobileVM : BaseViewModel() {

    /**
     * These three flows are the private backing fields; the public getters below return these same
     * mutable instances rather than read-only views.
     */
    private val loginState: MutableSharedFlow<UiState<UserInfoBean>> = Flows.createReplayFlow()
    private val smsState: MutableSharedFlow<UiState<Boolean>> = Flows.createReplayFlow()
    private val bindState: MutableSharedFlow<UiState<Boolean>> = Flows.createReplayFlow()

    /**
     * On success only the in-memory userInfo mobile is changed before saving. If userInfo is null,
     * the save still runs but no number is recorded.
     */
    fun bindMobile(code: String, mobile: String) {
        request(
            block = {
                ApiServiceProvider.getInstance().wxBindMobile(BindMobileReq(code, mobile))
            },
            start = {
                bindState.tryEmit(UiState.Loading)
            },
            error = { it: ApiException ->
                LogHelper.logError(TAG, "bindMobile error:${it.msg}")
                bindState.tryEmit(UiState.Failure(it.msg))
            },
            success = {
                UserManager.userBean.userInfo?.mobile = mobile
                UserManager.saveUserData()
                bindState.tryEmit(UiState.Success(true))
            })
    }

    val bindMobileState: MutableSharedFlow<UiState<Boolean>>
        get() = bindState

    val smsCodeState: MutableSharedFlow<UiState<Boolean>>
        get() = smsState

    val loginStateFlow: MutableSharedFlow<UiState<UserInfoBean>>
        get() = loginState

    /**
     * Emits no Loading of its own, since loginByMobile has already emitted it on the same
     * loginState. On an error or a null body it clears the stored token, so a token stays only
     * when the whole login completes.
     */
    fun fetchUserInfo(tokenResp: TokenResp) {
        request(
            block = {
                ApiServiceProvider.getInstance().getUserInfo()
            },
            error = { it: ApiException ->
                UserManager.updateToken(null)
                loginState.tryEmit(UiState.Failure(it.msg))
            }, success = {
                if (it != null) {
                    // UserManager.onLogin runs before the Success emission, so observers see
                    // Success only after the user has been recorded.
                    UserManager.onLogin(tokenResp, it)
                    loginState.tryEmit(UiState.Success(it))
                } else {
                    UserManager.updateToken(null)
                    LogHelper.logError(TAG, "get user info error,user info null")
                    loginState.tryEmit(UiState.Failure("user info null"))
                }
            }
        )
    }

    /**
     * A null token body is treated as failure, and fetchUserInfo is not called.
     */
    fun loginByMobile(phoneBumber: String, smsCode: String) {
        request(
            block = {
                ApiServiceProvider.getInstance().smsLogin(
                    LoginReq(
                        mobile = phoneBumber,
                        code = smsCode
                    )
                )
            },
            start = {
                loginState.tryEmit(UiState.Loading)
            },
            error = { it: ApiException ->
                LogHelper.logError(TAG, "手机号验证码登录失败！msg: ${it.msg}")
                loginState.tryEmit(UiState.Failure(it.msg))
            }, success = {
                if (it != null) {
                    // The token is stored before the user-info request starts; fetchUserInfo
                    // clears it again if that request fails.
                    UserManager.updateToken(it)
                    fetchUserInfo(it)
                } else {
                    LogHelper.logError(TAG, "login by mobile error,token is null")
                    loginState.tryEmit(UiState.Failure("token is null"))
                }
            }
        )
    }

    /**
     * The scene field is sent as the string "2" when isBindPhoneScene is true and "1" otherwise.
     */
    fun sendSmsCode(isBindPhoneScene: Boolean, mobile: String) {
        request(
            block = {
                ApiServiceProvider.getInstance().sendSmsCode(
                    SendSmsReq(
                        scene = if (isBindPhoneScene) "2" else "1",
                        mobile = mobile
                    )
                )
            },
            start = {
                smsState.tryEmit(UiState.Loading)
            },
            error = { it: ApiException ->
                LogHelper.logError(TAG, "sendSmsCode error:${it.msg}")
                smsState.tryEmit(UiState.Failure(it.msg))
            },
            success = {
                smsState.tryEmit(UiState.Success(true))
            }
        )
    }

    companion object {
        /**
         * This tag prefixes every log line this view model writes.
         */
        private const val TAG = "LoginMobileVM"
    }

}
