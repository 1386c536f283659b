/*
 * Shows the personalised-ad switch and its explanation. initData seeds the switch from
 * ConfigManager.isPersonalAdEnabled, and the listener writes only finger-driven toggles back
 * through setPersonalAdEnabled.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.databinding.ActAdManagerBinding
import com.meldatra.libbase.extensions.appendStyled
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.view.base.BaseActivity

class AdManagerActivity : BaseActivity<ActAdManagerBinding>(ActAdManagerBinding::inflate) {
    override fun initListener() {
        binding.personalAdSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // 只在用户主动操作（手指点击）时响应
            if (buttonView.isPressed) {
                // isPressed is false when isChecked is assigned in code, so the seeding in
                // initData is not written back as a user choice.
                ConfigManager.setPersonalAdEnabled(isChecked)
            }
        }
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        val ctx = this
        binding.toolbar.setTitleAndBack("广告管理") { goBack(ctx) }

        // 初始化开关状态
        binding.personalAdSwitch.isChecked = ConfigManager.isPersonalAdEnabled()

        // 构建描述文字
        val descText = binding.desc
        // The text is cleared before appending, so a repeated initData call does not duplicate the
        // description.
        descText.setText("")
        descText.appendText(
            "开启后，我们将根据您的设备信息和使用习惯，向您展示更符合您兴趣的广告内容。\n\n"
        )
        // Only this sentence is styled; the text around it is added plain.
        descText.appendStyled("关闭此开关不会减少您看到的广告数量")
        descText.appendText("，但广告的相关度将会降低(您可能会看到更多不感兴趣的随机广告)。")
    }

    private fun goBack(ctx: AdManagerActivity) {
        // Going through the dispatcher lets registered back callbacks run before the activity
        // closes.
        ctx.onBackPressedDispatcher.onBackPressed()
    }
}
