/*
 * Drives profile actions: fetching user info, binding a WeChat account by code and syncing WeChat
 * profile data. Each action reports Loading, Success or Failure on its own replay flow. Successful
 * fetches and binds write into UserManager, and binds also save the user data. A successful sync
 * then calls loadUserInfo, so both updateUserInfoState and userInfoState emit.
 */
package com.brivelix.wuyouzd.vm

import app.api.ApiServiceProvider
import app.resource.UiState
import com.brivelix.wuyouzd.bean.request.WechatLoginReq
import com.brivelix.wuyouzd.bean.response.BindWechatResp
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import logging.LogHelper

class ProfileVM : BaseViewModel() {

    val userInfoState = Flows.createReplayFlow<UiState<*>>()

    val loginState = Flows.createReplayFlow<UiState<*>>()

    val wechatLoginState = Flows.createReplayFlow<UiState<*>>()


    val bindWechatState = Flows.createReplayFlow<UiState<*>>()

    val updateUserInfoState = Flows.createReplayFlow<UiState<*>>()  //修改个人信息


    fun bindWechat(code: String) {
        request(
            block = {
                ApiServiceProvider.getInstance().mobileBindWx(WechatLoginReq(code))
            },
            start = {
                bindWechatState.tryEmit(UiState.Loading)
            },
            error = {
                LogHelper.logError(TAG, "绑定微信失败: ${it.msg}")
                bindWechatState.tryEmit(UiState.Failure<Any>(it.msg))
            },
            success = { data: BindWechatResp? ->
                if (data != null) {
                    // 绑定微信成功后，更新本地用户信息
                    UserManager.userBean.token?.updateFrom(data)
                    // Saves after the token is updated in place. If the token is null the update
                    // is skipped, but the save still runs and success is still emitted.
                    UserManager.saveUserData()
                    
                    // 设置成功状态
                    bindWechatState.tryEmit(UiState.Success(data))
                } else {
                    // A null response counts as a failure even though the request itself
                    // succeeded.
                    LogHelper.logError(TAG, "绑定微信失败,返回数据为空")
                    bindWechatState.tryEmit(UiState.Failure<Any>("绑定微信失败，返回数据为空"))
                }
            }
        )
    }






    /**
     * Unlike the other calls, this one emits no Loading state. On success the response is stored
     * in UserManager before it is emitted, so observers that read UserManager see the new data.
     */
    fun loadUserInfo() {
        request(
            block = {
                ApiServiceProvider.getInstance().getUserInfo()
            },
            error = {
                LogHelper.logError(TAG, "获取个人信息失败: ${it.msg}")
                userInfoState.tryEmit(UiState.Failure<Any>(it.msg))
            },
            success = { userInfoBean ->
                //存入用户数据到本地
                UserManager.updateUserInfo(userInfoBean)
                userInfoState.tryEmit(UiState.Success(userInfoBean))
            }
        )
    }


    //修改个人信息
    fun updateUserInfo(code: String) {
        // The sync response is emitted first and then user info is fetched again. That fetch
        // reports its result on userInfoState, not on updateUserInfoState.
        request(
            block = {
                ApiServiceProvider.getInstance().syncWxInfo(WechatLoginReq(code))
            },
            start = {
                updateUserInfoState.tryEmit(UiState.Loading)
            },
            error = {
                LogHelper.logError(TAG, "update user info error : $it")
                updateUserInfoState.tryEmit(UiState.Failure<Any>(it.msg))
            },
            success = {
                updateUserInfoState.tryEmit(UiState.Success(it))
                loadUserInfo()
            }
        )
    }

    companion object {
        private const val TAG = "ProfileVM"
    }
}
