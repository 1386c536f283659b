/*
 * Shows the signed-in user's nickname, avatar and mobile number, read from the user cached in
 * UserManager2, and lets the user fetch it again through TenantProfileVM. initData draws the
 * cached values once, and the refresh button calls loadProfile. The view model's events are
 * collected only while the activity is at least resumed. Loading shows a progress dialog. A
 * failure closes the dialog and shows the message, and a success closes it and redraws from
 * UserManager2's cache.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import app.resource.UiState
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.ActTenantProfileBinding
import com.brivelix.wuyouzd.vm.TenantProfileVM
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import kotlinx.coroutines.launch

/**
 * 租客账户信息界面
 *
 * 设计思路：
 * 1. 使用 BaseVMActivity + TenantProfileVM 架构
 * 2. 页面主要用于展示当前登录用户的基础信息
 * 3. 通过 UserManager2 读取用户信息
 * 4. 提供刷新按钮，可手动触发用户信息刷新
 */
class TenantProfileActivity : BaseVMActivity<TenantProfileVM, ActTenantProfileBinding>(ActTenantProfileBinding::inflate) {

    /**
     * 初始化交互监听
     */
    override fun initListener() {
        binding.toolbarTitle.setTitleAndBack("账户信息") { navigateBack() }

        // 点击刷新按钮重新拉取用户信息
        binding.btnRefresh.setScaleClickListener(listener = ::onRefreshClick)
    }

    /**
     * 初始化视图与状态监听
     */
    override fun initView() {
        val flow = viewModel.events
        lifecycleScope.launch {
            // whenStateAtLeast pauses this block while the lifecycle is below RESUMED and cancels
            // it when the activity is destroyed, so the views and dialogs are only touched while
            // the screen is in front.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                flow.collect { event ->
                    when (event) {
                        is UiState.Failure -> onLoadError(event)
                        is UiState.Loading -> onLoadingStart()
                        is UiState.Success -> onUserInfoLoaded(event.data as? UserInfoBean)
                    }
                }
            }
        }
    }

    /**
     * 初始化数据默认展示
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Draws the cached data at once, before any refresh result arrives.
        refreshUserInfo()
    }

    /**
     * 处理返回键
     */
    private fun navigateBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * 点击刷新按钮触发用户信息刷新
     */
    private fun onRefreshClick(view: View) {
        // The result does not come back from this call; it arrives through the events flow
        // collected in initView.
        viewModel.loadProfile()
    }

    /**
     * 展示用户信息内容
     */
    private fun onUserInfoLoaded(bean: UserInfoBean?) {
        dismissPbDialog()
        // Redraws from UserManager2 rather than from the bean, which the "as?" cast makes null
        // when the data is not a UserInfoBean.
        refreshUserInfo()
    }

    /**
     * 加载过程中提示
     */
    private fun onLoadingStart() {
        showPbDialog("正在刷新...")
    }

    /**
     * 加载失败提示
     */
    private fun onLoadError(event: UiState.Failure<*>) {
        dismissPbDialog()
        showMessage(event.message)
    }

    /**
     * 根据缓存的用户信息刷新界面
     */
    private fun refreshUserInfo() {
        // With no cached userInfo, the method returns early and the views keep whatever they
        // showed before.
        val userInfo = UserManager2.getUser().userInfo ?: return
        binding.userName.text = userInfo.nickname
        binding.userPhoto.loadImage(userInfo.avatar, radius = 4)
        // orEmpty turns a null mobile into "", which showMobile then shows as "未设置".
        showMobile(userInfo.mobile.orEmpty())
    }

    /**
     * 展示手机号，为空时显示未设置
     */
    private fun showMobile(mobile: String) {
        // isNotBlank also treats a mobile of only spaces, such as "   ", as not set.
        if (mobile.isNotBlank()) {
            binding.phone.text = mobile
        } else {
            binding.phone.text = "未设置"
        }
    }
}
