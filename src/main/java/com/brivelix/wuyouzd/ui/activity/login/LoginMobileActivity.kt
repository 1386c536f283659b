/*
 * Phone number and SMS code screen that either signs in or binds a number, chosen by the
 * isBindPhoneScene extra. Clicks check the number and code locally and call the view model. Its
 * three state flows drive a loading dialog, the messages and the resend countdown, and a
 * successful login or binding leaves through close. A successful binding also answers a waiting H5
 * callback held in JsCallbackHolder.
 */
package com.brivelix.wuyouzd.ui.activity.login

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ActLoginMobileBinding
import com.brivelix.wuyouzd.hybrid.js.JsCallbackHolder
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.vm.LoginMobileVM
import com.meldatra.libbase.extensions.collectLifecycle
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrInvisible
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.startResendCountDown
import com.meldatra.libbase.view.base.BaseVMActivity

/**
 * 描述：手机号验证码登录 / 绑定手机号
 */
class LoginMobileActivity : BaseVMActivity<LoginMobileVM, ActLoginMobileBinding>(ActLoginMobileBinding::inflate) {

    /**
     * Extras read once in initData; without them the screen logs in, keeps its back button and
     * does not open MainActivity on leaving.
     */
    private var isBindPhoneScene = false
    private var isBack2Main = false
    private var visibleBackBtn = true

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun getNavigationBarColor(): Int {
        return R.color.white
    }

    override fun initData(savedInstanceState: Bundle?) {
        isBindPhoneScene = intent.getBooleanExtra("isBindPhoneScene", false)
        isBack2Main = intent.getBooleanExtra("isBack2Main", false)
        visibleBackBtn = intent.getBooleanExtra("visibleBackBtn", true)
        // The toolbar back also goes through close, so with isBack2Main even backing out opens
        // MainActivity.
        binding.toolbar.setTitleAndBack(if (isBindPhoneScene) "绑定手机号" else "手机号登录") {
            close()
        }
        if (!visibleBackBtn) {
            binding.toolbar.hideBackButton()
        }
        binding.login.text = if (isBindPhoneScene) "绑定" else "登录"
        // 绑定手机号时已同意过协议，不再显示
        if (isBindPhoneScene) {
            binding.agreementLayout.setGone()
            binding.tip.setGone()
        } else {
            // The warning tip shows exactly while the agreement box is unchecked, and the checkbox
            // listener keeps it that way; invisible rather than gone keeps its space.
            binding.tip.setVisibleOrInvisible(!binding.agreementCheckBox.isChecked)
        }
    }

    override fun initListener() {
        binding.agreementCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.tip.setVisibleOrInvisible(!isChecked)
        }
        binding.getCode.setScaleClickListener {
            val mobile = checkMobile() ?: return@setScaleClickListener
            // The scene flag is passed along so the view model can tell a login code request from
            // a binding one.
            viewModel.sendSmsCode(isBindPhoneScene, mobile)
        }
        binding.login.setScaleClickListener {
            val mobile = checkMobile() ?: return@setScaleClickListener
            val code = binding.authCode.text.toString().trim()
            // The code is checked before the agreement, so an empty code is reported first;
            // binding skips the agreement check because that layout is hidden.
            if (code.isEmpty()) {
                showMessage("请输入验证码")
                return@setScaleClickListener
            }
            if (isBindPhoneScene) {
                // The argument order differs: bindMobile takes the code first, and loginByMobile
                // takes the number first.
                viewModel.bindMobile(code, mobile)
            } else {
                if (!binding.agreementCheckBox.isChecked) {
                    showMessage("请先阅读并同意用户协议和隐私政策")
                    return@setScaleClickListener
                }
                viewModel.loginByMobile(mobile, code)
            }
        }
    }

    override fun observeLiveData() {
        // Each flow shows the loading dialog on Loading and dismisses it on either outcome before
        // any message; a successful send also starts the resend countdown.
        viewModel.smsCodeState.collectLifecycle(
            this,
            onLoading = { showLoading() },
            onError = {
                dismissLoading()
                showMessage(it.message)
            },
            onSuccess = {
                dismissLoading()
                showMessage("验证码已发送")
                binding.getCode.startResendCountDown(lifecycleScope)
            }
        )
        viewModel.loginStateFlow.collectLifecycle(
            this,
            onLoading = { showLoading() },
            onError = {
                dismissLoading()
                showMessage(it.message)
            },
            onSuccess = {
                dismissLoading()
                showMessage("登录成功")
                close()
            }
        )
        // On binding success the held H5 callback is answered with true and then cleared, so it is
        // answered at most once.
        viewModel.bindMobileState.collectLifecycle(
            this,
            onLoading = { showLoading() },
            onError = {
                dismissLoading()
                showMessage(it.message)
            },
            onSuccess = {
                dismissLoading()
                showMessage("绑定成功")
                // 一键绑定失败转到本页时，H5 的回调在此应答
                JsCallbackHolder.callback?.invoke(true)
                JsCallbackHolder.callback = null
                close()
            }
        )
    }

    private fun checkMobile(): String? {
        val mobile = binding.mobile.text.toString().trim()
        // Only the length is checked, as exactly 11 characters after trimming: "138" gets the
        // format message, and an empty field asks for a number.
        if (mobile.length != 11) {
            showMessage(if (mobile.isEmpty()) "请输入手机号" else "请输入正确的手机号")
            return null
        }
        return mobile
    }

    private fun close() {
        if (isBack2Main) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }
}
