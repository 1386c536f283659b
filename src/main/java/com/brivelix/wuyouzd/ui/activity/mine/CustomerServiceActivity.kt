/*
 * Shows a customer-service screen. initData fills the email text from the app config, and
 * initListener wires a copy button and a chat entry whose visibility and target come from the
 * current store's agent URL. The URL is read once, when listeners are set, and each click uses
 * that captured value.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.StoreInfoCache
import com.brivelix.wuyouzd.databinding.ActCustomerServiceBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.meldatra.libbase.extensions.copyToClipboard
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseActivity

/**
 * 客服中心页面
 */
class CustomerServiceActivity : BaseActivity<ActCustomerServiceBinding>(ActCustomerServiceBinding::inflate) {

    override fun initView() {}

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.setTitleAndBack("联系客服") { finish() }
        val appConfig = ConfigManager.appConfig
        // A missing config or email gives empty text, which the copy handler later reports as a
        // failure.
        binding.email.text = appConfig?.csConfig?.email ?: ""
    }

    override fun initListener() {
        binding.emailCopy.setScaleClickListener {
            binding.email.text?.let {
                // Empty text shows the failure message instead of copying to the clipboard.
                if (it.isNotEmpty()) {
                    this@CustomerServiceActivity.copyToClipboard(it.toString())
                    showMessage("复制成功")
                } else {
                    showMessage("复制失败")
                }
            }
        }
        val wechatServiceUrl = StoreInfoCache.getCurrentStoreInfo()?.storeAgentUrl

        // Hidden when the URL is null or empty; the click handler still checks again before
        // opening a page.
        binding.wechatServiceLayout.setVisibleOrGone(wechatServiceUrl.isNullOrEmpty().not())
        binding.wechatService.setScaleClickListener {
            if (wechatServiceUrl.isNullOrEmpty()) {
                showMessage("暂无坐席")
            } else {
                // Only the fifth launcher option is set explicitly; the others keep their defaults
                BriveLixX5WebActivity.openPageWithConfig(this@CustomerServiceActivity, wechatServiceUrl, isActionbarEnable = false)
            }
        }
    }

    /**
     * Returns a color resource ID rather than a resolved color value.
     */
    override fun getStatusBarColor() = android.R.color.white
}
