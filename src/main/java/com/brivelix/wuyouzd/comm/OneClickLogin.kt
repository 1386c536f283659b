/*
 * Drives JVerification one-click phone authentication, used here to bind a mobile number. init
 * starts the SDK, whose callback triggers preLogin when the user has no mobile, and
 * onPreLoginResult then sets the shared preLoginDone flag. loginAuthWhenReady waits on that flag,
 * polling once a second for up to three retries. startOneClickLogin picks the top BaseActivity,
 * optionally asks first through a CommDialog, then opens the auth page. A token goes to
 * AppVM.bindMobileByToken, while failures either open LoginMobileActivity or, on cancel, report
 * false. JsCallbackHolder.callback receives the outcome on bind success, bind error or cancel, and
 * is cleared right after.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean

import com.brivelix.wuyouzd.App
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.hybrid.js.JsCallbackHolder
import com.brivelix.wuyouzd.ui.activity.login.LoginMobileActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.vm.AppVM
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.isActivityUnavailable
import com.meldatra.libbase.extensions.postMain
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseActivity

import activity.ActivityStack
import app.resource.ConfirmDialogConfig
import appcontext.AppContextHolder
import logging.LogHelper
import org.json.JSONObject
import util.DensityUtils

/**
 * 一键登录
 */
object OneClickLogin {

    /**
     * A delegated private property gets its own JVM getter, which would clash with the getter of
     * the public AppVm below without this rename.
     */
    @get:JvmName("lazyAppVm")
    private val appVm: AppVM by lazy { this.obtainAppVM() }
    /**
     * Set by onPreLoginResult and never reset in this object, so once a pre-login result has
     * arrived, later preLogin calls return early.
     */
    var preLoginDone = false

    fun onJVerifyInitResult(code: Int, result: String?) {
        LogHelper.logInfo(
            "JVerify",
            "JVerificationInterface init result: code = $code, result = $result"
        )
        // Pre-fetching the number is only started when UserManager2.hasMobile() returns false.
        if (!UserManager2.hasMobile())
            preLogin()
    }

    /**
     * 初始化极光一键登录
     */
    fun init(context: Context) {
        // The init callback is onJVerifyInitResult, so pre-login starts as soon as the SDK reports
        // its init result.
        JVerificationInterface.setDebugMode(false)
        JVerificationInterface.init(context, ::onJVerifyInitResult)
    }

    /**
     * 预登录(预取号)
     */
    fun preLogin() {
        // These guards make the call a no-op before SDK init succeeds or after a pre-login result
        // has been recorded; 5000 is passed as the pre-login timeout in milliseconds.
        if (!JVerificationInterface.isInitSuccess())
            return

        if (preLoginDone)
            return

        JVerificationInterface.preLogin(AppContextHolder.getContext(), 5000, ::onPreLoginResult)
    }

    /**
     * 当[JVerificationInterface]预登录完成后才执行一键认证，未完成会重试
     */
    fun loginAuthWhenReady(
        context: Context,
        rightLogin: Boolean,
        count: Int = 0,
        onStart: () -> Unit,
        onSuccess: (token: String) -> Unit,
        onFail: (reason: LoginFailReason, msg: String?) -> Unit
    ) {
        // onStart runs on every attempt, including each retry, so showLoadingDialog can be called
        // up to four times for one request.
        onStart()
        // 一键认证前必须预登录，未完成时最多重试3次
        if (!preLoginDone) {
            // Example: a first call has count 0 and reschedules with count 1, 2 and 3, each 1000
            // ms apart; if preLoginDone is still false on the call with count 3, about three
            // seconds after the first, it fails with PRE_LOGIN_NOT_FINISH.
            if (count < 3) {
                postMain(1000) {
                    retryLoginAuth(context, rightLogin, count, onStart, onSuccess, onFail)
                }
            } else {
                onFail(LoginFailReason.PRE_LOGIN_NOT_FINISH, null)
            }
            return
        }
        // 设置一键登录页面UI及各类事件监听
        setupAuthPageUi(context, rightLogin, onFail)
        // 拉起授权页面
        JVerificationInterface.loginAuth(context, LoginSettings().apply {
            // 登录完成后自动关闭授权页
            isAutoFinish = true
            // 超时时间 ms
            timeout = 10 * 1000
            // 设置授权页面各类事件监听器
            authPageEventListener = AuthPageEventListener2()
        }) { code, content, operator, operatorReturn ->
            LogHelper.logInfo(
                "JVerify", "JVerificationInterface loginAuth result: " +
                        "code = $code, content = $content, operator = $operator, operatorReturn = $operatorReturn"
            )
            // 6000 is handled as success, with content as the token (empty if null), and 6002 as
            // the user cancelling; any other code becomes AUTH_FAIL with a message such as
            // "<reason>-6001".
            when (code) {
                6000 -> onSuccess(content.orEmpty())
                6002 -> onFail(LoginFailReason.AUTH_CANCEL, null)
                else -> onFail(LoginFailReason.AUTH_FAIL, "${LoginFailReason.AUTH_FAIL.reason}-$code")
            }
        }
    }

    private fun retryLoginAuth(
        context: Context,
        rightLogin: Boolean,
        count: Int,
        onStart: () -> Unit,
        onSuccess: (token: String) -> Unit,
        onFail: (reason: LoginFailReason, msg: String?) -> Unit
    ) {
        // Raising the count on each retry is what lets loginAuthWhenReady reach its limit of three
        // retries.
        loginAuthWhenReady(context, rightLogin, count + 1, onStart, onSuccess, onFail)
    }

    /**
     * 预登录的回调，用于处理预登录结果。
     *
     * @param code 预登录结果的代码
     * @param message 预登录结果的消息。
     * @param operatorReturn 预登录结果的返回信息
     */
    private fun onPreLoginResult(code: Int, message: String?, operatorReturn: JSONObject?) {
        // The flag is set whatever code arrives, so loginAuthWhenReady stops waiting on any
        // pre-login result and leaves loginAuth to report the outcome.
        preLoginDone = true
        LogHelper.logInfo("JVerify", "JVerificationInterface preLogin result: code = $code, content = $message, operatorReturn = $operatorReturn")
    }

    /**
     * 授权页中“其他手机号”按钮的点击事件
     */
    private fun onOtherMobileClick(onFail: (reason: LoginFailReason, msg: String?) -> Unit, context: Context?, view: View) {
        // The custom button reports OTHER_MOBILE_LOGIN through onFail; in the startOneClickLogin
        // flow that reason is not AUTH_CANCEL, so onAuthFailed opens LoginMobileActivity.
        onFail(LoginFailReason.OTHER_MOBILE_LOGIN, null)
    }

    private fun obtainAppVM(): AppVM {
        // Casts the application context to App, so this throws if that context is of another type;
        // lazy keeps the first result.
        return (AppContextHolder.getContext() as App).appViewModelProvider.get(AppVM::class.java)
    }

    val AppVm: AppVM
        get() = appVm

    /**
     * The top of ActivityStack must be a live BaseActivity, because the dialogs and loading
     * indicators are shown on it and it may be finished afterwards.
     */
    fun startOneClickLogin(checkMobileParams: ConfirmDialogConfig) {
        val topActivity = ActivityStack.getTopActivity() as? BaseActivity<*>
        if (isActivityUnavailable(topActivity) || topActivity == null) {
            showMessage("页面已关闭，无法进行一键登录")
            return
        }
        val start = { activity: BaseActivity<*>, cancelable: Boolean, message: String, onConfirm: () -> Unit ->
            startOneClickAuth(checkMobileParams, activity, cancelable, message, onConfirm)
        }
        // With showCancel false, the confirmation dialog is skipped and authentication starts at
        // once with the same config values the dialog's confirm button would pass.
        if (!checkMobileParams.showCancel) {
            start(topActivity, checkMobileParams.cancelable, checkMobileParams.dialogDesc, checkMobileParams.success)
            return
        }
        CommDialog().apply {
            title = "提示"
            content = checkMobileParams.dialogDesc
            leftText = checkMobileParams.cancelText
            rightText = "一键绑定"
            // Cancelling only finishes the activity when the config is cancelable; no JS callback
            // fires on this path.
            leftClickAction = { onDialogCancelled(checkMobileParams, topActivity) }
            rightClickAction = { onDialogConfirmed(start, topActivity, checkMobileParams) }
        }.showDialog(topActivity.supportFragmentManager)
    }

    private fun startOneClickAuth(
        checkMobileParams: ConfirmDialogConfig,
        activity: BaseActivity<*>,
        cancelable: Boolean,
        message: String,
        onConfirm: () -> Unit
    ) {
        // rightLogin true gives the auth page its binding wording rather than its login wording.
        loginAuthWhenReady(
            activity, true,
            onStart = { showLoadingDialog(activity) },
            onSuccess = { token -> verifyToken(activity, onConfirm, cancelable, token) },
            onFail = { reason, toast -> onAuthFailed(activity, checkMobileParams, cancelable, reason, toast) }
        )
    }

    private fun showLoadingDialog(activity: BaseActivity<*>) {
        activity.showPbDialog()
    }

    private fun verifyToken(
        activity: BaseActivity<*>,
        onConfirm: () -> Unit,
        cancelable: Boolean,
        token: String
    ) {
        // The pre-login loading dialog is closed first; bindMobileByToken reopens one through its
        // own start callback.
        activity.dismissPbDialog()
        // bindMobileByToken drives the rest through its start, error and success callbacks; start
        // reopens the loading dialog, and either outcome dismisses it.
        appVm.bindMobileByToken(token,
            start = { showLoadingForToken(activity) },
            error = { onVerifyFailed(activity, it) },
            success = { onBindSuccess(activity, onConfirm, cancelable) }
        )
    }

    private fun onVerifyFailed(
        activity: BaseActivity<*>,
        it: String?
    ) {
        activity.dismissPbDialog()
        showMessage(it)
        // Invoking and then clearing keeps the JS callback from firing twice for one flow.
        JsCallbackHolder.callback?.invoke(false)
        JsCallbackHolder.callback = null
    }

    private fun onBindSuccess(
        activity: BaseActivity<*>,
        onConfirm: () -> Unit,
        cancelable: Boolean
    ) {
        activity.dismissPbDialog()
        showMessage("绑定成功")
        onConfirm()
        JsCallbackHolder.callback?.invoke(true)
        JsCallbackHolder.callback = null
        // With a cancelable config, the host activity is closed after binding.
        if (cancelable) activity.finish()
    }

    private fun showLoadingForToken(activity: BaseActivity<*>) {
        activity.showPbDialog()
    }

    private fun onAuthFailed(
        activity: BaseActivity<*>,
        checkMobileParams: ConfirmDialogConfig,
        cancelable: Boolean,
        reason: LoginFailReason,
        toast: String?
    ) {
        activity.dismissPbDialog()
        // The passed message wins over the reason's own text unless it is null or empty.
        if (reason.toast) {
            showMessage((if (toast.isNullOrEmpty()) reason.reason else toast))
        }
        // Every reason but a cancel falls back to manual number entry; a cancel reports false to
        // JS instead.
        if (reason != LoginFailReason.AUTH_CANCEL) {
            // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity from it.
            with(AppContextHolder.getContext()) {
                // The extras mark a bind-phone scene, carry dismissOnConfirm as isBack2Main and
                // carry persistent as visibleBackBtn.
                val pairs = arrayOf(
                    "isBindPhoneScene" to true,
                    "isBack2Main" to checkMobileParams.dismissOnConfirm,
                    "visibleBackBtn" to checkMobileParams.persistent
                )
                startActivity(Intent(this, LoginMobileActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtras(pairs.toBundle())
                })
            }
        } else {
            JsCallbackHolder.callback?.invoke(false)
            JsCallbackHolder.callback = null
        }
        // This runs after both branches, so a cancelable config closes the host activity even
        // while LoginMobileActivity is being opened.
        if (cancelable) activity.finish()
    }

    private fun onDialogCancelled(checkMobileParams: ConfirmDialogConfig, activity: BaseActivity<*>) {
        if (checkMobileParams.cancelable) activity.finish()
    }

    private fun onDialogConfirmed(
        start: (
            activity: BaseActivity<*>,
            cancelable: Boolean,
            message: String,
            onConfirm: () -> Unit
        ) -> Unit,
        activity: BaseActivity<*>,
        checkMobileParams: ConfirmDialogConfig
    ) = start(activity, checkMobileParams.cancelable, checkMobileParams.dialogDesc, checkMobileParams.success)

    /**
     * Must run before loginAuth, since setCustomUIWithConfig sets the style the auth page is built
     * with; loginAuthWhenReady calls it right before opening the page.
     */
    fun setupAuthPageUi(
        context: Context,
        rightLogin: Boolean,
        onFail: (reason: LoginFailReason, msg: String?) -> Unit
    ) {
        // Example: a 360dp-wide screen gives 296dp, which both the custom button and the one-click
        // button use as their width.
        val screenWidthDP = DensityUtils.px2dp(context.resources.displayMetrics.widthPixels) - 64
        val loginBtn = TextView(context).apply {
            // The wording follows rightLogin, like the navigation title and the login button text
            // set below.
            text = if (rightLogin) "其他手机号绑定" else "其他手机号登录"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTextColor(0xFF333333.toInt())
            setBackgroundResource(R.drawable.btn_comm_white_with_bord_gray)
            gravity = Gravity.CENTER
        }
        val layoutParams = RelativeLayout.LayoutParams(
            DensityUtils.dp2px(screenWidthDP),
            DensityUtils.dp2px(48)
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            setMargins(0, 0, 0, DensityUtils.dp2px(132))
        }
        loginBtn.layoutParams = layoutParams

        val loginUI: JVerifyUIConfig = JVerifyUIConfig.Builder()
                // 设置状态栏是否与导航栏同颜色
                .setStatusBarColorWithNav(true)
                // 设置状态栏字体是否为深色调
                .setStatusBarDarkMode(true)
                // 导航栏背景颜色
                .setNavColor(0xFFFFFFFF.toInt())

                // 导航栏标题
                .setNavText(if (rightLogin) "手机号绑定" else "手机号登录")
                // 导航栏标题颜色
                .setNavTextColor(0xFF333333.toInt())
                // 导航栏标题字体大小
                .setNavTextSize(20)
                // 设置导航栏标题是否加粗
                .setNavTextBold(true)
                // 隐藏导航栏返回按钮
                .setNavReturnBtnHidden(true)
            // 设置导航栏返回按钮图标
            .setNavReturnImgPath("ic_back")
                // logo宽度
                .setLogoWidth(120)
                // logo高度
                .setLogoHeight(120)
                // logo路径，本地图片
                .setLogoImgPath("app_logo")
                // logo纵向偏移
                .setLogoOffsetY(120)
                // 设置logo是否隐藏
                .setLogoHidden(false)
                .setNumberColor(0xFF333333.toInt())
                .setNumberSize(30)
                .setNumberTextBold(true)
                .setNumFieldOffsetY(320)
                .setSloganTextColor(0xFF999999.toInt())
                .setSloganTextSize(12)
                .setSloganOffsetY(365)
                .setLogBtnText(if (rightLogin) "本机号码一键绑定" else "本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF.toInt())
                .setLogBtnImgPath("btn_comm_primary")
                .setLogBtnTextSize(20)
                .setLogBtnHeight(48)
                .setLogBtnOffsetY(-1)
                .setLogBtnBottomOffsetY(200)
                .setLogBtnWidth(screenWidthDP)
                .setPrivacyState(false)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyTextSize(14)
                .setPrivacyOffsetX(10)
                .setPrivacyOffsetY(260)
                .setUncheckedImgPath("cb_login_uncheck")
                .setCheckedImgPath("cb_login_checked")
                .setPrivacyCheckboxSize(28)
                .setAppPrivacyColor(
                    context.resources.getColor(com.meldatra.libbase.R.color.text_gray),
                    context.resources.getColor(R.color.comm_red)
                )
                .setPrivacyNameAndUrlBeanList(
                    mutableListOf(
                        PrivacyBean("用户协议", "https://res.example/protocol/user_agreement.html", "、"),
                        PrivacyBean("隐私政策", "https://res.example/protocol/privacy.html", "和"),
                    )
                )
                .setPrivacyWithBookTitleMark(true)
                .enablePrivacyCheckDialog(true)
                .setPrivacyCheckDialogWidth(300)
                .setPrivacyCheckDialogTitleTextSize(20)
                .setPrivacyCheckDialogContentTextGravity(Gravity.CENTER)
                .setPrivacyCheckDialogContentTextSize(16)
                .setPrivacyCheckDialogContentTextPaddingL(10)
                .setPrivacyCheckDialogContentTextPaddingT(10)
                .setPrivacyCheckDialogContentTextPaddingR(10)
                .setPrivacyCheckDialogContentTextPaddingB(10)
                .setPrivacyCheckDialogLogBtnImgPath("btn_comm_primary")
                .setprivacyCheckDialogGravity(Gravity.CENTER)
                .setPrivacyCheckDialogLogBtnWidth(200)
                .setPrivacyCheckDialogLogBtnHeight(48)
                .setPrivacyCheckDialogBackgroundColor(0xFFFFFFFF.toInt())
                .addCustomView(loginBtn, true) { c, v -> onOtherMobileClick(onFail, c, v) }
                .setIsPrivacyViewDarkMode(true)
                .setPrivacyNavColor(0xFFFFFFFF.toInt())
                .setPrivacyNavTitleTextColor(0xFF333333.toInt())
                .setPrivacyNavTitleTextSize(22)
                .setPrivacyNavTitleTextBold(true)
                .setPrivacyNavReturnBtnPath("ic_back")
                .setPrivacyStatusBarColorWithNav(true)
                .setPrivacyVirtualButtonColor(0xFFFFFFFF.toInt())
                .build()

        // 设置授权页面样式
        JVerificationInterface.setCustomUIWithConfig(loginUI)
    }

    /**
     * Only logs auth page events; the login result itself arrives in the loginAuth callback.
     */
    class AuthPageEventListener2 : AuthPageEventListener() {
        override fun onEvent(cmd: Int, msg: String?) {
            LogHelper.logInfo("JVerify", "JVerificationInterface loginAuth onEvent: cmd = $cmd, msg = $msg")
        }
    }

}
