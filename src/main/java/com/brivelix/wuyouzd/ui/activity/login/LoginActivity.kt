/*
 * Runs the login screen. A terms checkbox gates WeChat authorization, and a second button tries
 * carrier one-click login, falling back to the mobile login screen on most failures. WeChat
 * results come back later as WechatAuthEvent through EventBus and are handed to LoginVM. LoginVM's
 * uiState flow then reports loading, failure or success back here. A failure with code 9999 may
 * list the tenants the user is already registered with, and success either asks for a phone
 * binding or leaves for MainActivity.
 */
package com.brivelix.wuyouzd.ui.activity.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.LoginError9999
import com.brivelix.wuyouzd.bean.response.TenantUserInfo
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.LoginFailReason
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.databinding.ActLoginBinding
import com.brivelix.wuyouzd.databinding.DialogCommBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixWebActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.vm.LoginVM
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.appendClickable
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrInvisible
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import analytics.event.AuthScene
import analytics.event.WechatAuthEvent
import appcontext.AppContextHolder
import app.resource.UiState
import app.resource.ConfirmDialogConfig
import logging.LogHelper
import util.JsonSerializers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer

/**
 * 描述：登录页面
 */
class LoginActivity : BaseVMActivity<LoginVM, ActLoginBinding>(ActLoginBinding::inflate) {

    /**
     * Loading indicators shown by these handlers are dismissed later, either by the
     * WechatAuthEvent collector or by the uiState callbacks in observeLiveData.
     */
    override fun initListener() {
        val activity = this@LoginActivity
        // Unchecking the box restarts the bouncing tip. Checking it hides the tip and cancels the
        // running animator through showTip(false).
        binding.agreementCheckBox.setOnCheckedChangeListener { _, isChecked ->
            showTip(!isChecked)
        }
        // The chain builds the checkbox label as plain text plus two clickable spans, each opening
        // an agreement page in the in-app web activity.
        binding.agreementCheckBox.appendText("请先阅读并同意")
            .appendClickable("《用户协议》", Color.parseColor("#333333")) {
                BriveLixWebActivity.launch(
                    activity,
                    "https://res.example/protocol/ua.html",
                    "用户协议",
                    true,
                    false
                )
            }
            .appendText("和")
            .appendClickable("《隐私政策》", Color.parseColor("#333333")) {
                BriveLixWebActivity.launch(
                    activity,
                    "https://res.example/protocol/privacy.html",
                    "隐私政策",
                    true,
                    false
                )
            }

        // WeChat login runs only after the agreement is accepted, either already checked or
        // confirmed in the dialog from requireAgreement.
        binding.wechatText.setScaleClickListener {
            requireAgreement {
                showLoading()
                // The auth result does not return here. The loading state stays visible until a
                // LOGIN-scene WechatAuthEvent is collected in observeLiveData.
                WechatManager.sendAuthRequest(AuthScene.LOGIN)
            }
        }

        // This path skips requireAgreement. On success the token goes to loginByJVerify, and its
        // result arrives through uiState like the other logins.
        binding.otherWayText.setScaleClickListener {
            OneClickLogin.loginAuthWhenReady(
                activity,
                false,
                onStart = { showLoading() },
                onSuccess = { token -> viewModel.loginByJVerify(token) }
            ) { reason, msg ->
                dismissLoading()
                // Only reasons flagged for toast are shown. A null or empty msg falls back to the
                // reason's own text.
                if (reason.toast) {
                    showMessage(if (msg.isNullOrEmpty()) reason.reason else msg)
                }
                // a cancelled authorization stays on this page, other failures fall back to mobile login
                if (reason != LoginFailReason.AUTH_CANCEL) {
                    // The replacement screen is started from the application context, so
                    // FLAG_ACTIVITY_NEW_TASK is needed, because a non-activity context cannot
                    // start an activity without it.
                    finish()
                    val context = AppContextHolder.context
                    val intent = Intent(context, LoginMobileActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            }
        }
    }



    /**
     * Kept so showTip can cancel the previous animator before making a new one, and so the
     * lifecycle callbacks can pause, resume or cancel it. It stays null until the first
     * showTip(true).
     */
    var tipAnimator: ObjectAnimator? = null

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun getNavigationBarColor(): Int {
        return R.color.white
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolBar.setTitleAndBack("登录") {
            finish()
        }
        // The tip starts visible. From then on, only the checkbox listener changes it.
        showTip(true)
    }

    override fun observeLiveData() {

        //注册微信登录消息
        val owner: LifecycleOwner = this
        // With sticky fixed to false, the getFlow and removeFlow branches are the ones taken.
        val sticky = false
        val minState = Lifecycle.State.CREATED
        val dispatcher = Dispatchers.Main
        val eventName = WechatAuthEvent::class.java.simpleName
        lifecycleScope.launch {
            val eventFlow = if (sticky) {
                EventBus.getStickyFlow(eventName!!)
            } else {
                EventBus.getFlow(eventName!!)
            }
            eventFlow.collect {
                // Events that arrive when the lifecycle is below CREATED, or that are not
                // WechatAuthEvent, are dropped without effect.
                if (!owner.lifecycle.currentState.isAtLeast(minState)
                    || it !is WechatAuthEvent
                ) {
                    return@collect
                }
                withContext(dispatcher) {
                    // Events for other auth scenes are ignored here, so they neither dismiss the
                    // loading state nor trigger a login.
                    if (it.scene == AuthScene.LOGIN) {
                        dismissLoading()
                        viewModel.loginByWechat(it.code)
                    }
                }
            }
        }
        //通知销毁eventbus
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (sticky) {
                    EventBus.removeStickyEvent(eventName)
                } else {
                    // This removes the named flow from EventBus when the activity is destroyed.
                    // The collector launched in lifecycleScope is cancelled with the scope.
                    EventBus.removeFlow(eventName)
                }
            }
        })

        //监听登录状态
        val uiStateFlow = viewModel.uiState

        val activity = this@LoginActivity
        val onLoading: () -> Unit = { showLoading() }
        val onError: (UiState.Failure<*>) -> Unit = { failure ->
            dismissLoading()
            if (failure.code != 9999) {
                showMessage(failure.message)
            } else {
                // code 9999 carries the tenants the user is already registered with
                try {
                    // The failure message itself is the JSON payload. Decoding happens in two
                    // stages: the message becomes LoginError9999, and its tenantUserInfo field is
                    // a further JSON string that becomes a list of TenantUserInfo.
                    val message = failure.message
                    val loginError: LoginError9999? = try {
                        JsonSerializers.json.decodeFromString(LoginError9999.serializer(), message)
                    } catch (e: SerializationException) {
                        LogHelper.logError(
                            "SerializationUtils",
                            "Failed to deserialize " + LoginError9999::class.simpleName + "; error: " + e.message
                        )
                        // A decode failure is logged and gives null, which ends in the plain
                        // message toast below.
                        null
                    }
                    val tenantUserInfo = loginError?.tenantUserInfo
                    val tenantUsers: List<TenantUserInfo>? = if (tenantUserInfo != null) {
                        try {
                            JsonSerializers.json.decodeFromString(
                                ListSerializer(TenantUserInfo.serializer()),
                                tenantUserInfo
                            )
                        } catch (e: SerializationException) {
                            LogHelper.logError(
                                "SerializationUtils",
                                "Failed to deserialize " + List::class.simpleName + "; error: " + e.message
                            )
                            null
                        }
                    } else {
                        null
                    }
                    // The dialog needs a non-null first entry, so an empty list falls back to the
                    // toast. For example, two tenants produce two blocks separated by a blank
                    // line, each with a name and a user ID.
                    if (tenantUsers != null && tenantUsers.getOrNull(0) != null) {
                        CommDialog().apply {
                            title = "系统提示"
                            content = tenantUsers.joinToString("\n\n") { tu ->
                                "该用户已注册" + tu.tenantName + "\n用户ID:" + tu.tenantUserId
                            }
                            rightText = "确认"
                            showDialog(activity.supportFragmentManager)
                        }
                    } else {
                        showMessage(failure.message)
                    }
                } catch (e: Exception) {
                    // Any other exception while building the dialog also falls back to showing the
                    // raw message.
                    e.printStackTrace()
                    showMessage(failure.message)
                }
            }
        }
        // The success payload is not used. Only the phone-binding check decides where the user
        // goes next.
        val onSuccess: (Pair<*, *>?) -> Unit = {
            dismissLoading()
            showMessage("登录成功")
            if (ConfigManager.isForcePhoneLoginEnabled && !UserManager.hasMobile()) {
                // When the config forces phone login and the user has no mobile, the activity
                // stays open. A one-click binding dialog is then shown without a cancel button.
                OneClickLogin.startOneClickLogin(
                    ConfirmDialogConfig(
                        showCancel = false,
                        cancelable = true,
                        dialogDesc = "应合规及业务安全要求，请绑定手机号以继续使用"
                    )
                )
            } else {
                // MainActivity is started only when this is the task root, meaning no screen lies
                // beneath it. Otherwise finishing simply returns to the previous screen.
                if (isTaskRoot) {
                    startActivity(Intent(activity, MainActivity::class.java))
                }
                finish()
            }
        }

        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED. Each state maps to one
            // callback, and Success data is cast to Pair, or to null when it is something else.
            this@LoginActivity.lifecycle.whenStateAtLeast(minState) {
                uiStateFlow.collect { state ->
                    when (state) {
                        is UiState.Loading -> onLoading()
                        is UiState.Failure -> onError(state)
                        is UiState.Success -> onSuccess(state.data as? Pair<*, *>)
                    }
                }
            }
        }

    }

    /**
     * 需要确认协议显弹框
     */
    fun requireAgreement(agreeCallback: () -> Unit) {
        // If the box is already checked, the callback runs at once and no dialog appears.
        if (binding.agreementCheckBox.isChecked) {
            agreeCallback.invoke()
            return
        }
        CommDialog().apply {
            title = "用户协议及隐私保护"
            readyAction = {
                val content = (this@apply.binding as DialogCommBinding).content!!
                content.setVisible()
                content.appendText("请先阅读")
                    .appendClickable("《用户协议》", Color.parseColor("#333333")) {
                        showMessage("click!!")
                    }
                    .appendText("和")
                    .appendClickable("《隐私政策》", Color.parseColor("#333333")) {}
            }
            leftText = "不同意"
            rightText = "同意"
            // Agreeing checks the box, which through its listener hides the tip, and then runs the
            // deferred login action.
            rightClickAction = {
                this@LoginActivity.binding.agreementCheckBox.isChecked = true
                agreeCallback.invoke()
            }
            showDialog(supportFragmentManager)
        }
    }


    /**
     * The previous animator is cancelled first, so only one animation runs at a time. Hiding the
     * tip leaves the cancelled animator referenced but stopped.
     */
    fun showTip(show: Boolean) {
        binding.tipText.setVisibleOrInvisible(show)
        tipAnimator?.cancel()
        if (show) {
            tipAnimator = createTipAnimator(binding.tipText)
            tipAnimator?.start()
        }
    }

    fun createTipAnimator(view: View): ObjectAnimator {
        // The keyframes go 0 to -50 to 0 pixels over 1000 ms and restart forever, so the tip rises
        // 50 pixels and drops back once a second.
        return ObjectAnimator.ofFloat(view, "translationY", 0f, -50f, 0f).apply {
            duration = 1000
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tipAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the animation's progress so onResume can continue it. The safe call covers
        // the case where no animator was created yet.
        tipAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        tipAnimator?.resume()
    }

}
