/*
 * Account deletion screen. It shows the points and, for logged-in users, the coupons that will be
 * lost, then asks for agreement before opening a verify panel. When the user has a mobile number
 * the panel verifies by SMS code, and otherwise by the WeChat button; both paths call the view
 * model's logoff, and its success finishes the screen. State flows drive the loading dialog, the
 * messages and the resend countdown.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.ActLogoffTipBinding
import com.brivelix.wuyouzd.vm.LogoffTipVM
import com.meldatra.libbase.extensions.collectLifecycle
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.startResendCountDown
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.launch

/**
 * 注销账号：提示将失去的积分与优惠券，短信（有手机号时）或微信验证后注销
 */
class LogoffTipActivity : BaseVMActivity<LogoffTipVM, ActLogoffTipBinding>(ActLogoffTipBinding::inflate) {

    /**
     * Read from UserManager on every access, so each use sees the current user.
     */
    private val mobile: String? get() = UserManager.userBean.userInfo?.mobile

    override fun initView() {
        binding.layoutVerify.root.setGone()
        binding.layoutVerify.layoutPhone.setVisibleOrGone(!mobile.isNullOrEmpty())
        binding.layoutVerify.layoutWechat.setVisibleOrGone(mobile.isNullOrEmpty())
        // Characters 3 to 6 are masked, so "13812345678" shows as "138****5678"; without a number
        // the tip ends empty.
        binding.layoutVerify.tvPhoneTip.text = "验证码将发送至 ${mobile?.replaceRange(3, 7, "****") ?: ""}"
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setTitleAndBack("注销账号") { finish() }
        binding.layoutQuan.setVisibleOrGone(UserManager2.isLogin())
        lifecycleScope.launch {
            // Both requests run one after the other in a single coroutine; a failure is swallowed
            // and leaves that text as laid out.
            runCatching { ApiServiceProvider.getInstance().getTotalPoints().data }.getOrNull()?.let {
                binding.tvPoints.text = "${it.points ?: 0}积分"
            }
            if (UserManager2.isLogin()) {
                runCatching { AppApiProvider.getInstance().getUserCouponCount().data }.getOrNull()?.let {
                    binding.tvQuan.text = "${it}张优惠券"
                }
            }
        }
    }

    override fun initListener() {
        binding.btnCancel.setScaleClickListener { finish() }
        binding.tvConfirm.setScaleClickListener {
            // The verify panel appears only after the notice has been agreed to.
            if (!binding.cbAgreement.isChecked) {
                showMessage("请先阅读并同意注销须知")
                return@setScaleClickListener
            }
            binding.layoutVerify.root.setVisible()
        }
        binding.layoutVerify.run {
            btnClose.setScaleClickListener { root.setGone() }
            // Without a number nothing is sent; this button sits in the phone part, which shows
            // only when a number exists.
            getCode.setScaleClickListener { mobile?.let { viewModel.sendSmsCode(it) } }
            btnConfirmPhone.setScaleClickListener {
                val code = authCode.text.toString().trim()
                if (code.isEmpty()) {
                    showMessage("请输入验证码")
                    return@setScaleClickListener
                }
                viewModel.logoff(mobile, code)
            }
            // The WeChat path calls logoff with no number or code.
            btnConfirmWechat.setScaleClickListener { viewModel.logoff() }
        }
    }

    override fun observeLiveData() {
        // On a successful send the resend button starts its countdown; loading and error handling
        // match the deletion flow below.
        viewModel.smsState.collectLifecycle(
            this,
            onLoading = { showLoading() },
            onError = {
                dismissLoading()
                showMessage(it.message)
            },
            onSuccess = {
                dismissLoading()
                showMessage("验证码已发送")
                binding.layoutVerify.getCode.startResendCountDown(lifecycleScope)
            }
        )
        viewModel.logoffState.collectLifecycle(
            this,
            onLoading = { showLoading() },
            onError = {
                dismissLoading()
                showMessage(it.message)
            },
            onSuccess = {
                dismissLoading()
                showMessage("注销成功")
                finish()
            }
        )
    }
}
