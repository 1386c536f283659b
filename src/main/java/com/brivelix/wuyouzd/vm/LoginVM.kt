/*
 * Drives two login routes, exchanging either a JVerify token or a WeChat code with the API for a
 * TokenResp. A non-null token is saved in UserManager first, and then fetchUserInfo requests the
 * profile. UserManager.onLogin runs and Success is emitted only when both calls succeed. Every
 * stage reports through the single uiState stream: Loading when a login starts, and Failure on a
 * null response or an error. The login strategy is loaded from ConfigManager when the view model
 * is created.
 */
package com.brivelix.wuyouzd.vm

import com.brivelix.wuyouzd.bean.request.JVerifyLoginReq
import com.brivelix.wuyouzd.bean.request.WechatLoginReq
import com.brivelix.wuyouzd.bean.response.TokenResp
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import app.api.ApiServiceProvider
import app.resource.UiState
import flow.Flows
import logging.LogHelper

class LoginVM : BaseViewModel() {

    companion object

    /**
     * Both login routes and the profile step emit into this one stream, so the screen can follow
     * the whole sequence from a single collector.
     */
    val uiState = Flows.createReplayFlow<UiState<Any?>>()

    init {
        ConfigManager.loadLoginStrategy()
    }

    /**
     * On an error from this route, the stored token is cleared before Failure is emitted with only
     * the error message.
     */
    fun loginByJVerify(token: String) {
        request(
            { ApiServiceProvider.getInstance().jpushLogin(JVerifyLoginReq(token)) },
            start = {
                uiState.tryEmit(UiState.Loading)
            },
            success = { tokenResp ->
                if (tokenResp != null) {
                    // The token is stored before the profile request is made, and fetchUserInfo
                    // clears it again if that request fails or returns nothing.
                    UserManager.updateToken(tokenResp)
                    fetchUserInfo(tokenResp)
                } else {
                    LogHelper.logError("LoginVM", "login by jverify error,token is null")
                    uiState.tryEmit(UiState.Failure("token is null"))
                }

            },
            error = { exc ->
                UserManager.updateToken(null)
                uiState.tryEmit(UiState.Failure(exc.msg))
            }
        )
    }

    /**
     * Unlike the JVerify route, an error here leaves any stored token untouched and passes the
     * error code along with the message.
     */
    fun loginByWechat(code: String) {
        request(
            { ApiServiceProvider.getInstance().socialAppLogin(WechatLoginReq(code)) },
            start = {
                uiState.tryEmit(UiState.Loading)
            },
            success = { tokenResp ->
                if (tokenResp != null) {
                    UserManager.updateToken(tokenResp)
                    fetchUserInfo(tokenResp)
                } else {
                    LogHelper.logError("LoginVM", "login by wechat error,token is null")
                    uiState.tryEmit(UiState.Failure("token is null"))
                }
            },
            error = { exc ->
                uiState.tryEmit(UiState.Failure(exc.msg, exc.code))
            }
        )
    }

    /**
     * This is the second stage of both logins, and it emits no Loading of its own, so the login's
     * Loading stays current until Success or Failure. A null profile or an error clears the token
     * saved in the first stage.
     */
    private fun fetchUserInfo(tokenResp: TokenResp) {
        request(
            { ApiServiceProvider.getInstance().getUserInfo() },
            success = { userInfoBean ->
                if (userInfoBean != null) {
                    // Both the token and the profile are handed over together, only after both
                    // requests have returned data.
                    UserManager.onLogin(tokenResp, userInfoBean)
                    uiState.tryEmit(UiState.Success(userInfoBean))
                } else {
                    UserManager.updateToken(null)
                    LogHelper.logError("LoginVM", "get user info error,user info null")
                    uiState.tryEmit(UiState.Failure("user info null"))
                }
            },
            error = { exc ->
                UserManager.updateToken(null)
                uiState.tryEmit(UiState.Failure(exc.msg))
            }
        )
    }
}
