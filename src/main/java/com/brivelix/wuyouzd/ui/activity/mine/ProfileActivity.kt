/*
 * Shows the signed-in user's avatar, nickname, mobile and WeChat binding state, and lets the user
 * start mobile binding or a WeChat authorization. Clicks set up in initListener open
 * LoginMobileActivity or send a WeChat auth request. Results come back through a BindMobileEvent
 * on EventBus, a BindEventSubscriber keyed on WechatAuthEvent, and five UiState streams from
 * ProfileVM collected in observeLiveData. Every success path and onResume end in
 * refreshProfileViews. That method reads UserManager.userBean and hasOpenId rather than any state
 * payload, so the views show whatever UserManager holds at that moment.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import analytics.event.AuthScene
import analytics.event.BindMobileEvent
import analytics.event.WechatAuthEvent
import app.picker.PictureChooser
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.databinding.ActProfileBinding
import com.brivelix.wuyouzd.ui.activity.login.LoginMobileActivity
import com.brivelix.wuyouzd.vm.ProfileVM
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.picker.PictureSelectorHelper

class ProfileActivity : BaseVMActivity<ProfileVM, ActProfileBinding>(ActProfileBinding::inflate) {
    /**
     * Assigned in initListener; reading it before that throws because it is lateinit.
     */
    lateinit var loadingHelper: PictureChooser

    override fun initListener() {
        loadingHelper = PictureSelectorHelper.createSelector(this)
        binding.mobile.setScaleClickListener {
            // These keys are passed to LoginMobileActivity as extras, so they must match the names
            // that activity reads.
            val pairs = arrayOf<Pair<String, Any?>>(
                "isBindPhoneScene" to true,
                "isBack2Main" to false,
                "visibleBackBtn" to true
            )
            val intent = Intent(this, LoginMobileActivity::class.java)
            val bundle = pairs.toBundle()
            // The !! throws a NullPointerException if toBundle returns null.
            intent.putExtras(bundle!!)
            startActivity(intent)
        }
        binding.wechat.setScaleClickListener {
            // When an openId is already present the tap does nothing, and no progress dialog is
            // opened.
            if (UserManager.hasOpenId()){
                return@setScaleClickListener
            }
            // The dialog stays up until one of the state collectors below reaches Failure or
            // Success and dismisses it.
            showPbDialog()
            WechatManager.sendAuthRequest(AuthScene.BIND)
        }
        binding.syncWechatInfo.setScaleClickListener {
            // No dialog is opened here; the sync dialog appears only when updateUserInfoState
            // emits Loading.
            WechatManager.sendAuthRequest(AuthScene.PROFILE)
        }
    }

    override fun observeLiveData() {
        // Refreshes the views when a mobile binding is reported, delivered on the main dispatcher
        // while at least CREATED.
        EventBus.observe<BindMobileEvent>(
            this, Lifecycle.State.CREATED,
            Dispatchers.Main
        ) { refreshProfileViews() }
        // WeChat's answer: BIND binds this account, PROFILE syncs the WeChat nickname and avatar
        lifecycleScope.launch {
            // The subscriber is keyed on the simple class name of WechatAuthEvent and tied to this
            // activity's lifecycle.
            BindEventSubscriber(
                false, WechatAuthEvent::class.java.simpleName, this@ProfileActivity,
                Lifecycle.State.CREATED, Dispatchers.Main, this@ProfileActivity
            ).subscribe()
        }

        // Each load state is collected only while the activity is at least CREATED
        val loginState = viewModel.loginState
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                // Loading shows the dialog, and both Failure and Success dismiss it, so the dialog
                // is never left open once a result arrives.
                loginState.collect {
                    when (it) {
                        is UiState.Loading -> showPbDialog()
                        is UiState.Failure -> {
                            dismissPbDialog()
                            showMessage(it.msg)
                        }
                        is UiState.Success -> {
                            dismissPbDialog()
                            refreshProfileViews()
                        }
                    }
                }
            }
        }
        val userInfoState = viewModel.userInfoState
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                userInfoState.collect {
                    when (it) {
                        is UiState.Loading -> {}
                        is UiState.Failure -> showMessage(it.msg)
                        is UiState.Success -> refreshProfileViews()
                    }
                }
            }
        }
        val bindWechatState = viewModel.bindWechatState
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                bindWechatState.collect {
                    when (it) {
                        is UiState.Loading -> showPbDialog()
                        is UiState.Failure -> {
                            dismissPbDialog()
                            showMessage(it.msg)
                        }
                        is UiState.Success -> {
                            dismissPbDialog()
                            // Only Success adds a toast here; Failure shows the message carried by
                            // the state.
                            showMessage("更新成功")
                            refreshProfileViews()
                        }
                    }
                }
            }
        }
        val wechatLoginState = viewModel.wechatLoginState
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                wechatLoginState.collect {
                    when (it) {
                        is UiState.Loading -> showPbDialog()
                        is UiState.Failure -> {
                            dismissPbDialog()
                            showMessage(it.msg)
                        }
                        is UiState.Success -> {
                            dismissPbDialog()
                            // This stream shows its own success text and then refreshes the
                            // binding labels from UserManager.
                            showMessage("解绑成功")
                            refreshProfileViews()
                        }
                    }
                }
            }
        }
        val updateUserInfoState = viewModel.updateUserInfoState
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                updateUserInfoState.collect {
                    when (it) {
                        is UiState.Loading -> showPbDialog("正在同步...")
                        is UiState.Failure -> {
                            dismissPbDialog()
                            showMessage(it.msg)
                        }
                        is UiState.Success -> {
                            // The toast is shown before the dialog is dismissed; the other streams
                            // dismiss first.
                            showMessage("同步成功")
                            dismissPbDialog()
                            refreshProfileViews()
                        }
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setTitleAndBack("个人资料") { finish() }
        // The result is not returned here; it arrives through userInfoState, which triggers
        // refreshProfileViews.
        viewModel.loadUserInfo()
    }

    private fun refreshProfileViews() {
        // The right toolbar button and the sync button below are visible only when hasOpenId is
        // true.
        binding.toolbar.getRightBtnView().setVisibleOrGone(UserManager.hasOpenId())

        binding.avatar.loadImage(
            src = UserManager.userBean.userInfo?.avatar,
            placeholder = R.drawable.ic_avatar_default
        )
        // A null userInfo or nickname leaves the field empty.
        binding.nickname.text = UserManager.userBean.userInfo?.nickname ?: ""
        val mobile = UserManager.userBean.userInfo?.mobile
        // A null or empty mobile shows the unbound label instead of the number.
        if (!mobile.isNullOrEmpty()) {
            binding.mobile.text = mobile
        } else {
            binding.mobile.text = "未绑定"
        }
        binding.wechat.text = if (UserManager.hasOpenId()) "已绑定" else "未绑定"
        binding.syncWechatInfo.setVisibleOrGone(UserManager.hasOpenId())
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume updates the views after returning from LoginMobileActivity,
        // even if no event or state arrived.
        refreshProfileViews()
    }


}
