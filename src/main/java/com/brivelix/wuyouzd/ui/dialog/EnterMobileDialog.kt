/*
 * Shows a centered dialog where the user enters a phone number, requests an SMS code for it, and
 * then submits both to bind the number. Text watchers keep the clear, send-code and submit buttons
 * in step with field lengths. Send-code and submit clicks call EnterMobileVM, whose smsState and
 * bindState flows are collected while the view is resumed. Those states drive the host activity's
 * progress dialog, the resend countdown and the final callback. The send button's tag is shared
 * state: it is non-null during a countdown so the phone watcher leaves the button alone.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.brivelix.wuyouzd.databinding.DialogEnterMobileBinding
import com.brivelix.wuyouzd.vm.EnterMobileVM
import com.meldatra.libbase.extensions.setMaxLength
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.showKeyboard
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.startResendCountDown
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.view.base.BaseVMFgDialog
import kotlinx.coroutines.launch
import app.resource.AnimationType
import app.resource.UiState
import rule.build
import util.DensityUtils
import validation.NonEmptyRule
import validation.PhoneRule

/**
 * 输入手机号弹窗
 */
class EnterMobileDialog protected constructor() : BaseVMFgDialog<EnterMobileVM, DialogEnterMobileBinding>(null) {

    /** 当前手机号，输入相同号码时不发送验证码 */
    var lastMobile: String? = null
    /**
     * Receives the trimmed phone number after a successful bind, just before the dialog closes;
     * when null, nobody is notified.
     */
    var onMobileConfirmed : ((String)->Unit)? = null
    // ===================== Dialog配置 =====================
    override fun getDialogGravity() = Gravity.CENTER

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Fixed width of 308 dp, converted to pixels; the height wraps the content.
     */
    override fun getDialogWidth() = DensityUtils.dp2px(308)

    override fun getDialogStyleConfig() = AnimationType.ACPL

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Caps input at 11 characters, the length that the watcher, updateSubmitEnabled and
        // updateSendButtonState all test for.
        binding.mobileNumber.setMaxLength(11)
        binding.mobileNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 清除按钮可见性
                binding.clear.setVisibleOrGone(s != null && !s.isBlank())
                // 自动启用/禁用发送验证码按钮（手机号11位）
                if (binding.btnSendCode.tag == null) {
                    // Runs only when no countdown is marked, so typing during a countdown cannot
                    // re-enable the button early; with the tag null, typing an 11th digit enables
                    // it and deleting one disables it.
                    binding.btnSendCode.isEnabled = s != null && s.length == 11
                }
                updateSubmitEnabled()
            }
        })
        binding.smsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
            }
        })
        // ===================== 监听点击事件 =====================
        binding.clear.setOnClickListener { binding.mobileNumber.setText("") }
        binding.cancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnSendCode.setScaleClickListener { onSendCodeClick() }
        binding.ok.setOnClickListener { onSubmitClick() }
        // 自动聚焦并弹出软键盘
        binding.mobileNumber.requestFocus()
        // The keyboard is shown 500 ms after focus is requested rather than immediately.
        binding.mobileNumber.postDelayed({ binding.mobileNumber.showKeyboard() }, 500)

        val smsState = viewModel.smsState
        val smsOwner = viewLifecycleOwner
        val minState = Lifecycle.State.RESUMED
        // Launched in the view lifecycle's scope, so collection is cancelled when the view is
        // destroyed; whenStateAtLeast runs the block only while the view is at least RESUMED.
        smsOwner.lifecycleScope.launch {
            smsOwner.lifecycle.whenStateAtLeast(minState) {
                smsState.collect { state ->
                    when (state) {
                        is UiState.Loading -> onCodeSending()
                        is UiState.Success<*> -> onCodeSent(state.data as? Int)
                        is UiState.Failure -> onCodeSendError(state)
                    }
                }
            }
        }
        val bindState = viewModel.bindState
        val bindOwner = viewLifecycleOwner
        bindOwner.lifecycleScope.launch {
            bindOwner.lifecycle.whenStateAtLeast(minState) {
                // Same pattern as smsState, reusing the RESUMED threshold for the bind result.
                bindState.collect { state ->
                    when (state) {
                        is UiState.Loading -> onBinding()
                        is UiState.Success<*> -> onMobileBound(state.data as? Int)
                        is UiState.Failure -> onBindError(state)
                    }
                }
            }
        }
    }

    /** 更新提交按钮可用状态 */
    private fun updateSubmitEnabled() {
        // Both lengths must match exactly, e.g. an 11-character number with a 5-character code
        // keeps submit disabled.
        binding.ok.isEnabled = binding.mobileNumber.text?.length == 11 &&
                binding.smsCode.text?.length == 6
    }

    /** 提交绑定信息 */
    private fun onSubmitClick() {
        // The phone-format rule works on the trimmed text, while both NonEmptyRule checks take the
        // fields themselves.
        build {
            // 校验是否输入了正确的手机号码
            addRule(PhoneRule(binding.mobileNumber.text?.toString()?.trim() ?: "").setMessage("请输入正确的手机号码！"))
            addRule(NonEmptyRule(binding.mobileNumber).setMessage("请输入手机号码！"))
            addRule(NonEmptyRule(binding.smsCode).setMessage("请输入验证码！"))
        }.validate {
            val mobile = binding.mobileNumber.text?.toString()?.trim() ?: ""
            val code = binding.smsCode.text?.toString()?.trim() ?: ""
            // The outcome comes back through bindState rather than as a return value.
            viewModel.bindMobile(mobile, code)
        }
    }

    // ===================== 绑定相关事件 =====================

    /** 绑定中，显示加载弹窗 */
    private fun onBinding() {
        (activity as? BaseActivity<*>)?.showPbDialogWithText()
    }

    /** 发送验证码中，显示加载弹窗 */
    private fun onCodeSending() {
        (activity as? BaseActivity<*>)?.showPbDialogWithText()
    }

    /** 绑定成功，回调 onMobileConfirmed，关闭弹窗 */
    private fun onMobileBound(code: Int?) {
        // Reads the field when the success arrives, so the callback gets whatever text is present
        // then, trimmed.
        val mobile = binding.mobileNumber.text?.toString()?.trim()
        mobile?.let { onMobileConfirmed?.invoke(it) }
        (activity as? BaseActivity<*>)?.dismissPbDialog()
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the host's
        // state has been saved.
        dismissAllowingStateLoss()
    }

    /** 绑定失败 */
    private fun onBindError(state: UiState.Failure<*>) {
        (activity as? BaseActivity<*>)?.dismissPbDialog()
        // The failure's message is appended directly to the fixed prefix.
        showMessage("绑定手机号失败！" + state.message)
    }

    /** 验证码发送成功，清空验证码输入并开始倒计时 */
    private fun onCodeSent(code: Int?) {
        (activity as? BaseActivity<*>)?.dismissPbDialog()
        // 清空之前的验证码
        binding.smsCode.setText("")
        // 聚焦
        binding.smsCode.requestFocus()
        // 开始输入验证码
        binding.smsCode.postDelayed({ binding.smsCode.showKeyboard() }, 200)
        // 标记为倒计时中
        binding.btnSendCode.tag = "count_down_ing"
        // 开始倒计时
        binding.btnSendCode.startResendCountDown(lifecycleScope, onFinish = {
            updateSendButtonState()
        })
    }

    /** 倒计时结束，更新发送验证码按钮标记 */
    private fun updateSendButtonState() {
        // Clearing the tag hands control of the button back to the phone-number watcher.
        binding.btnSendCode.tag = null
        // Re-enables only if the current trimmed number is 11 characters, so a number edited
        // during the countdown is re-checked here.
        binding.btnSendCode.isEnabled = binding.mobileNumber.text?.toString()?.trim()?.length == 11
    }

    /** 验证码发送失败 */
    private fun onCodeSendError(state: UiState.Failure<*>) {
        (activity as? BaseActivity<*>)?.dismissPbDialog()
        showMessage("验证码发送失败！" + state.message)
    }

    /**
     * 发送验证码按钮点击事件
     */
    private fun onSendCodeClick() {
        // Null text becomes an empty string; when lastMobile is null, even an empty entry does not
        // match it and goes on to validation.
        val mobile = binding.mobileNumber.text?.toString()?.trim() ?: ""
        // 与当前手机号相同时提示并清空输入，不发送验证码
        if (mobile == lastMobile) { showMessage("请输入不同的手机号码")
            // A number equal to lastMobile is cleared and no code is requested.
            binding.mobileNumber.setText("")
            return }
        build {
            addRule(PhoneRule(mobile).setMessage("请输入正确的手机号码！"))
            addRule(NonEmptyRule(binding.mobileNumber).setMessage("请输入手机号码！"))
        }.validate {
            // Progress, success and failure then arrive through smsState.
            viewModel.sendSmsCode(mobile)
        }
    }

    /**
     * Declares an empty companion object with no members.
     */
    companion object

}
