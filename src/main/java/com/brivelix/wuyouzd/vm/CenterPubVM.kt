/*
 * Handles two flows: binding WeChat to the signed-in account, and loading tenant info. Binding
 * starts from the top activity on the stack and retries later when no usable one exists, then asks
 * for confirmation. On confirm, it shows a progress dialog, listens on the event bus for a
 * WechatAuthEvent, and then sends the auth request. A BIND-scene code is sent to the server, and
 * the response refreshes the stored token. Tenant loading hands a non-null result to the caller's
 * callback.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.brivelix.wuyouzd.bean.request.WechatLoginReq
import com.brivelix.wuyouzd.bean.response.BindWechatResp
import com.brivelix.wuyouzd.bean.response.TenantInfoResp
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.isActivityUnavailable
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.postMain
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.network.base.ApiException
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogHelper
import activity.ActivityStack
import app.api.ApiServiceProvider
import analytics.event.AuthScene
import analytics.event.WechatAuthEvent

/**
 * @desc: CenterPubVM
 */
class CenterPubVM : BaseViewModel() {

    companion object {
        private const val TAG = "CenterPubVM"
    }

    /**
     * retryCount is the number of extra attempts still allowed. With the default of 1 there are at
     * most two checks: one now and one 1000 ms later. If both fail, a message is shown.
     */
    fun bindWechatWithRetry(retryCount: Int = 1) {
        val activity = ActivityStack.getTopActivity() as? BaseActivity<*>
        if (isActivityUnavailable(activity) || activity == null) {
            if (retryCount > 0) {
                LogHelper.logWarn(TAG, "bindWechat: activity is null or destroyed, retrying...")
                // retryBindWechat passes retryCount - 1, so the chain of retries stops once the
                // count reaches zero.
                postMain(1000) { retryBindWechat(retryCount) }
                return
            }
            LogHelper.logError(TAG, "bindWechat: activity is null or destroyed, giving up")
            showMessage("当前暂无可用界面")
            return
        }
        showBindConfirmationDialog(activity)
    }

    private fun retryBindWechat(retryCount: Int) = bindWechatWithRetry(retryCount - 1)

    private fun showBindConfirmationDialog(activity: BaseActivity<*>) {
        CommDialog().apply {
            title = "提示"
            content = "当前授权账户暂未绑定微信，是否前往绑定？"
            leftText = "取消"
            rightText = "绑定"
            rightClickAction = { onBindConfirmed(activity) }
        }.showDialog(activity.supportFragmentManager)
    }

    private fun onBindConfirmed(activity: BaseActivity<*>) {
        launchBindEventListener(activity)
    }

    /**
     * The collector is launched before sendAuthRequest at the end, so a subscriber is already
     * waiting when the auth result event is posted.
     */
    private fun launchBindEventListener(activity: BaseActivity<*>) {
        activity.showPbDialog()
        val bindEventKey = WechatAuthEvent::class.java.simpleName
        // Waits for the first auth result event, then stops listening
        activity.lifecycleScope.launch {
            EventBus.instance.getFlow(bindEventKey).collect {
                // An event that arrives while the activity is below CREATED is skipped, and
                // collection keeps waiting for a later one.
                if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return@collect
                if (it is WechatAuthEvent) {
                    withContext(Dispatchers.Main) {
                        // A WechatAuthEvent from any other scene still ends the listening below,
                        // but no bind request is made.
                        if (it.scene == AuthScene.BIND) bindWechatWithCode(it.code, activity)
                    }
                    // Removing the flow and cancelling this coroutine means only the first
                    // WechatAuthEvent is handled.
                    EventBus.instance.removeFlow(bindEventKey)
                    this@launch.cancel()
                }
            }
        }
        WechatManager.sendAuthRequest(AuthScene.BIND)
    }

    private fun bindWechatWithCode(code: String, activity: BaseActivity<*>) {
        request(
            { ApiServiceProvider.getInstance().mobileBindWx(WechatLoginReq(code)) },
            error = { onBindWechatError(activity, it) },
            success = { onBindWechatResult(activity, it) }
        )
    }

    /**
     * Both outcomes dismiss the progress dialog shown in launchBindEventListener. When no token is
     * stored, only the success message appears.
     */
    private fun onBindWechatResult(activity: BaseActivity<*>, resp: BindWechatResp?) {
        activity.dismissPbDialog()
        if (resp != null) {
            val token = UserManager.userBean.token
            if (token != null) {
                // The existing token object is updated in place from the response and then saved
                // through UserManager.
                token.updateFrom(resp)
                UserManager.updateToken(token)
            }
            showMessage("绑定微信成功")
        } else {
            LogHelper.logError(TAG, "绑定微信失败,返回数据为空")
            showMessage("绑定微信失败,返回数据为空")
        }
    }

    /**
     * The error path also dismisses the progress dialog and shows the server's message to the
     * user.
     */
    private fun onBindWechatError(activity: BaseActivity<*>, errorResponse: ApiException) {
        LogHelper.logError(TAG, "绑定微信失败: ${errorResponse.msg}")
        activity.dismissPbDialog()
        showMessage(errorResponse.msg)
    }

    /**
     * tenants is passed unchanged to getTenantsByIds. onTenantsLoaded runs only for a non-null
     * result.
     */
    fun fetchTenants(tenants: String, onTenantsLoaded: (List<TenantInfoResp>) -> Unit) {
        request(
            { ApiServiceProvider.getInstance().getTenantsByIds(tenants) },
            error = { onTenantsError(it) },
            success = { onTenantsResult(onTenantsLoaded, it) }
        )
    }

    private fun onTenantsResult(
        onTenantsLoaded: (List<TenantInfoResp>) -> Unit,
        resp: List<TenantInfoResp>?
    ) {
        if (resp != null) {
            LogHelper.logDebug(TAG, "获取租户信息成功: $resp")
            onTenantsLoaded.invoke(resp)
        } else {
            LogHelper.logError(TAG, "获取租户信息失败,返回数据为空")
            showMessage("获取租户信息失败,返回数据为空")
        }

    }

    /**
     * Request errors are only logged here. Unlike the null-result case, no message is shown to the
     * user.
     */
    private fun onTenantsError(
        it: ApiException,
    ) {
        LogHelper.logError(TAG, "获取租户信息失败: ${it.msg}")
    }
}
