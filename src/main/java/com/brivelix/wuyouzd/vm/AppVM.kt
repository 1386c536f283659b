/*
 * Holds app-wide logic that is not tied to one screen: it records foreground sessions and page
 * leaves through the process lifecycle, and wraps the network calls for tenant authorization, user
 * info, mobile binding, system configuration, tenant lists and popups. Each call goes through the
 * base request helper with a request block followed by start, error and success handlers, and
 * reports back through the caller's callbacks. Tenant authorization is a chain: authTenant gets a
 * token and stores it, then fetchUserInfo loads the user and completes the login before the
 * caller's callback runs. Shared state lives in TenantConfigManager, UserManager and UserManager2,
 * AppUrls.defaultBaseUrl, and a popup list cached in this instance.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.brivelix.wuyouzd.bean.request.JVerifyLoginReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.bean.response.CenterPubAppConfig
import com.brivelix.wuyouzd.bean.response.CenterPubSystemConfig
import com.brivelix.wuyouzd.bean.response.CommonSystemUrlResp
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.bean.response.TokenResp
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.hybrid.view.BriveLixWebActivity
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.isActivityUnavailable
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.viewmodel.BaseViewModel
import kotlinx.serialization.SerializationException
import app.api.AppUrls
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import app.session.ErrorCodeConfig
import activity.ActivityStack
import logging.LogHelper.logDebug
import logging.LogHelper.logError
import logging.LogHelper.logInfo
import util.JsonSerializers
import analytics.event.EventBusUtils
import analytics.event.AnalyticsEvent
import analytics.event.BindMobileEvent

/**
 * 全局 ViewModel，用于顶层逻辑处理
 */
class AppVM : BaseViewModel() {
    /**
     * Popup list taken from the first non-empty server reply; once set it is never replaced, so
     * later fetchPopupWindow calls for any scene filter this copy instead of calling the server.
     */
    private var popupWindowList: List<com.brivelix.wuyouzd.bean.response.PopupWindowResp>? = null

    /**
     * Each AppVM instance registers its own process-lifecycle observer; the three local vars below
     * live in its closure and are shared only by that observer's callbacks.
     */
    init {
        var activeActivityCount = 0
        var foregroundStartTime: Long = 0
        var createTime: Long = 0
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                // createTime is written only here, so every PageLeave duration below is measured
                // from this moment, not from when the top activity was created: created at 1000 ms
                // and stopped at 61000 ms gives 60000 ms.
                createTime = System.currentTimeMillis()
            }

            override fun onStart(owner: LifecycleOwner) {
                if (activeActivityCount == 0) {
                    // 第一个 Activity 启动，表示 App 从后台切换到前台
                    foregroundStartTime = System.currentTimeMillis()
                }
                // The counter goes up after the check, so only a start at count 0 stamps the
                // foreground start time and later starts leave it unchanged.
                activeActivityCount++
            }


            override fun onStop(owner: LifecycleOwner) {
                // The counter drops before the test, so a session end is posted only when it
                // returns to 0, with now minus the last foreground start as its duration; both
                // events use the user id as a string, or an empty string when there is no id.
                activeActivityCount--
                val distinctId = UserManager.userBean.getUserId()?.toString() ?: ""
                if (activeActivityCount == 0) {
                    // 最后一个 Activity 被停止，表示 App 从前台切换到后台
                    val foregroundDuration = System.currentTimeMillis() - foregroundStartTime
                    EventBusUtils.post(AnalyticsEvent.AppSessionEnd(distinctId, foregroundDuration))
                }

                // Track page leave for the top activity
                val topActivity = ActivityStack.getTopActivity()
                // A page leave is posted on every stop, not only at session end, and is skipped
                // when there is no top activity or the top one is either of the two web
                // activities.
                if (topActivity != null &&
                    topActivity !is BriveLixX5WebActivity &&
                    topActivity !is BriveLixWebActivity) {
                    val pageName = topActivity::class.java.simpleName
                    val stayDuration = System.currentTimeMillis() - createTime
                    EventBusUtils.post(AnalyticsEvent.PageLeave(distinctId, pageName, stayDuration))
                }
            }
        })
    }

    /** 检查当前租户授权，若未授权则弹框提示 */
    fun checkAuthorization() {
        // The top activity must be a BaseActivity to host the dialog; any other type becomes null
        // here.
        val activity = ActivityStack.getTopActivity() as? BaseActivity<*>
        // Without a usable activity the tenant is authorized straight away, with no confirmation,
        // and authTenant may then get a null activity and show no progress dialog.
        if (isActivityUnavailable(activity) || activity == null) {
            authTenant(TenantConfigManager.getValidCurrentTenant(), activity)
            return
        }
        val dialog = CommDialog().apply {
            title = "提示"
            content = "当前品牌尚未授权，请先授权"
            leftText = "取消"
            rightText = "授权"
            // The current tenant is read when the button is clicked, not when the dialog is built;
            // the left button does nothing else.
            rightClickAction = {
                authTenant(TenantConfigManager.getValidCurrentTenant(), activity)
            }
        }
        dialog.showDialog(activity.supportFragmentManager)
    }


    /** 极光一键登录绑定 */
    fun bindMobileByToken(
        token: String,
        start: () -> Unit,
        error: (msg: String?) -> Unit,
        success: () -> Unit
    ) {
        // The positional lambdas are the request block, start, error and success, the same order
        // used with names elsewhere in this class.
        request({
            val loginResp = JVerifyLoginReq(token)
            ApiServiceProvider.getInstance().jgBindMobile(loginResp)
        }, {
            start()
        }, {
            error(it.msg)
            logError("AppVM", "bind mobile by jVerify error:${it.msg}")
        }, { mobile ->
            if (mobile == null) {
                logError("AppVM", "bind mobile by jVerify error,user info null")
                error("bind mobile by jVerify error,user info null")
                return@request
            }
            val userInfo = UserManager.userBean.userInfo
            // When no user info is stored the mobile is not set, yet the data is still saved, the
            // event posted and success called.
            userInfo?.mobile = mobile
            UserManager.saveUserData()
            EventBus.postEvent(BindMobileEvent(mobile))
            success()
        })
    }

    /**
     * 获取公共系统配置信息
     * @param start 开始请求回调
     * @param error 请求失败回调，失败时返回错误信息
     * @param success 成功回调
     */
    fun fetchCenterPubAppConfig(
        start: () -> Unit,
        error: (msg: String?) -> Unit,
        success: (data: CenterPubAppConfig) -> Unit
    ) {
        request({
            ApiServiceProvider.getInstance().getAppSystemConfig()
        }, {
            start()
        }, {
            logError("AppVM", "get center pub system h5 config error:${it.msg}")
            error(it.msg)
        }, {
            // A reply without data goes to error, so success always receives a non-null config.
            if (it == null) {
                error("get center pub system config error, data null")
                logError("AppVM", "get center pub system config error, data null")
                return@request
            }
            success(it)
        })
    }

    /**
     * 获取中台系统配置信息
     * @param start 开始请求回调
     * @param error 请求失败回调，失败时返回错误信息
     * @param success 成功回调
     */
    fun fetchCenterPubSystemConfig(
        configKey: String,
        start: () -> Unit = {},
        error: (msg: String) -> Unit = {},
        success: (data: CenterPubSystemConfig) -> Unit
    ) {
        // Same flow as fetchCenterPubAppConfig but keyed by configKey; start and error default to
        // no-ops, so callers may pass only success.
        request({
            ApiServiceProvider.getInstance().getSystemConfig(configKey)
        }, {
            start()
        }, {
            logError("AppVM", "get center pub system config error:${it.msg}")
            error(it.msg)
        }, {
            if (it == null) {
                error("get center pub system config error, data null")
                logError("AppVM", "get center pub system config error, data null")
                return@request
            }
            success(it)
        })
    }

    /**
     * 获取弹窗
     */
    fun fetchPopupWindow(scene: Int, success: (data: com.brivelix.wuyouzd.bean.response.PopupWindowResp) -> Unit) {
        // A non-empty cache is wrapped in a BaseResponse with code 0, so the block returns the
        // same response type as the network call and no request is sent.
        request({
            val cache = popupWindowList
            if (!cache.isNullOrEmpty()) {
                BaseResponse<List<com.brivelix.wuyouzd.bean.response.PopupWindowResp>>().apply {
                    data = cache
                    code = 0
                }
            } else {
                ApiServiceProvider.getInstance().getAllPopups()
            }
        }, error = {
            logError("AppVM", "fetch popup window error: ${it.msg}")
            showMessage(it.msg)
        }, success = {
            if (popupWindowList.isNullOrEmpty() && !it.isNullOrEmpty()) {
                popupWindowList = it
            }
            val popupWindowResp = it?.filter { popup -> popup.validPage == scene }
                ?.minByOrNull { popup -> popup.priority ?: 0 }
            if (popupWindowResp != null) {
                // The chosen popup has the lowest priority value among those whose validPage
                // equals scene, with a null priority counted as 0: priorities 3, null and 1 pick
                // the null one. If none match, success is not called.
                success(popupWindowResp)
            } else {
                logError("AppVM", "fetch popup window error, data null")
            }
        })
    }

    /**
     * 获取租户列表
     */
    fun fetchTenantList(success: (MutableList<TenantInfo>) -> Unit) {
        request({
            ApiServiceProvider.getInstance().bindTenantList()
        }, error = {
            logError("AppVM", "get system config error:${it.msg}")
        }, success = {
            if (it == null) {
                logError("AppVM", "get tenant list error, data null")
                return@request
            }
            logInfo("AppVM", "get tenant list success: $it")
            it.removeAll {
                // Entries with these three tenant ids are removed from the returned list in place
                // before the caller sees it; on error or a null list the method only logs and
                // success is never called.
                it.tenantId == "182" || it.tenantId == "14000" || it.tenantId == "center-pub"
            }
            success(it)
        })
    }

    /**
     * 获取系统配置信息
     * @param configKey 配置 key
     * @param start 开始请求回调
     * @param error 请求失败回调，失败时返回错误信息
     * @param success 成功回调
     */
    fun fetchSystemConfig(configKey: String, start: () -> Unit, error: (msg: String?) -> Unit, success: () -> Unit) {
        val tenantId = TenantConfigManager.currentTenantId
        // With no current tenant the method returns before any request, so start, error and
        // success are all skipped.
        if (tenantId.isEmpty()) {
            return
        }
        // The base URL is emptied before the request and gets a value only in the success handler,
        // so after an error or a null reply it stays empty.
        AppUrls.defaultBaseUrl = ""
        request({
            AppApiProvider.getInstance().getSystemConfig(configKey, tenantId)
        }, {
            start()
        }, {
            error(it.msg)
            logError("AppVM", "get system config error:${it.msg}")
        }, {
            if (it == null) {
                logError("AppVM", "get system config error, data null")
                error("get system config error, data null")
                return@request
            }
            // success runs before the new base URL is parsed and stored below, so at that point
            // defaultBaseUrl is still empty.
            success()
            // 取 configValue 中第一个 bornUrl 作为接口地址
            val url = it.configValue?.let { configValue ->
                val commonSystemUrlResp = try {
                    // configValue holds JSON for CommonSystemUrlResp; a parse failure is logged
                    // and yields null, which falls through to an empty URL.
                    JsonSerializers.json.decodeFromString(CommonSystemUrlResp.serializer(), configValue)
                } catch (e: SerializationException) {
                    logError(
                        "SerializationUtils",
                        "Failed to deserialize ${CommonSystemUrlResp::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                // Only the first bornUrl entry is used; a missing list, an empty list or a null
                // url gives an empty string.
                commonSystemUrlResp?.bornUrl?.getOrNull(0)?.url ?: ""
            } ?: ""
            val newUrl = if (url.startsWith("http")) url else "https://$url"
            AppUrls.defaultBaseUrl = newUrl
        })
    }

    /**
     * 获取用户信息
     * @param token token 信息
     * @param activity 页面
     */
    fun fetchUserInfo(token: TokenResp?, activity: BaseActivity<*>?, callback: (() -> Unit)?) {
        // Both failure paths clear the stored token, so a failed lookup leaves no half-finished
        // login; callback runs only after the user info arrives and login is stored.
        request({
            AppApiProvider.getInstance().getUserInfo()
        }, error = {
            activity?.dismissPbDialog()
            UserManager2.updateToken(null, false)
            logError("AppVM", "get user info error:${it.msg}")
            showMessage(it.msg)
        }, success = { userInfo ->
            activity?.dismissPbDialog()
            if (userInfo == null) {
                // 未知错误，清理无效数据
                UserManager2.updateToken(null, false)
                logError("AppVM", "get user info error,user info null")
                return@request
            }
            UserManager2.login(token, userInfo)
            showMessage("授权成功")
            callback?.invoke()
        })
    }

    /**
     * Authorizes a tenant for the current user; a null tenant only logs, and the callback is never
     * called in that case.
     */
    fun authTenant(
        tenantInfo: TenantInfo?,
        activity: BaseActivity<*>?,
        switchTenant: Boolean = false,
        callback: (() -> Unit)? = null
    ) {
        if (tenantInfo == null) {
            logError("AppVM", "tenant auth error, tenantInfo is null")
            return
        }
        // A tenant already logged in needs no network call: it is saved as current only when
        // switchTenant is true, and the callback runs at once.
        if (UserManager2.isTenantLogin(tenantInfo.tenantId)) {
            if (switchTenant) {
                TenantConfigManager.saveTenant(tenantInfo)
            }
            callback?.invoke()
            return
        }
        request({
            TenantAuthReq(tenantInfo.tenantId, null).let {
                ApiServiceProvider.getInstance().tenantAuth(it)
            }
        }, {
            // The progress dialog opened here is closed on every path: the error handler, the
            // null-token branch, or fetchUserInfo.
            activity?.showPbDialog()
        }, {
            logError("AppVM", "tenant auth error: ${it.msg}")
            activity?.dismissPbDialog()
            // An error with code TENANT_DELETE refreshes the tenant list from the server instead
            // of showing the message; the callback is not called on any error.
            if (it.code == ErrorCodeConfig.TENANT_DELETE) {
                TenantConfigManager.refreshTenantsFromRemote()
            } else {
                showMessage(it.msg)
            }
        }, {
            if (it != null) {
                logDebug("AppVM", "tenant auth success: $it")
                // sendNotification = false is passed here, while the already-logged-in path above
                // calls saveTenant without it.
                TenantConfigManager.saveTenant(tenantInfo, sendNotification = false)
                // The token is stored before the user info request, and fetchUserInfo clears it
                // again if that request fails.
                UserManager2.updateToken(it, false)
                // The progress dialog shown at start is closed inside fetchUserInfo's success and
                // error handlers. The callback runs only after the user info is loaded and the login is
                // stored.
                fetchUserInfo(it, activity, callback)
            } else {
                activity?.dismissPbDialog()
                logError("AppVM", "tenant auth error,token is null")
                showMessage("数据加载错误，请稍后再试！")
            }
        })
    }

    companion object
}
