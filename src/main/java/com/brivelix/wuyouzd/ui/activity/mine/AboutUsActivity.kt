/*
 * Builds the About screen. initData sets the toolbar, version and filing labels, then appends
 * clickable links. Each link opens a hosted protocol page in BriveLixWebActivity, using the link's
 * label as the page title. Whether the model-filing link and the contact line show depends on the
 * channel and ConfigManager.appConfig, read once when initData runs.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.graphics.Color
import android.os.Bundle
import channel.ChannelUtil
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.databinding.ActAboutUsBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixWebActivity
import com.meldatra.libbase.extensions.appendClickable
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.view.base.BaseActivity

class AboutUsActivity : BaseActivity<ActAboutUsBinding>(ActAboutUsBinding::inflate) {

    override fun initListener() {

    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        // The activity is captured once so every click lambda below hands the same instance to the
        // open and finish helpers.
        val ctx = this
        binding.toolbar.setTitleAndBack("关于我们") { finishActivity(ctx) }

        // 版本号
        binding.version.setText("版本号（v1.2.8）")

        // ICP备案号
        binding.icpInfo.setText("ICP备案号：鄂ICP备2025119018号-3A")

        // 模型备案公示
        val isBrivelix = ChannelUtil.matches("brivelix")
        // The AI filings link shows only on the "brivelix" channel and only when the config flag is
        // exactly true; a missing config hides it.
        val showAi = isBrivelix && ConfigManager.appConfig?.showAiTab == true //模型备案公示
        // Visibility is set before the span is appended, so the clickable text is still added to a
        // hidden view and would appear if the view were later made visible.
        binding.aiModel.setVisibleOrGone(showAi)
        // appendClickable returns a value that accepts further appends, which is how the privacy
        // line below chains three links with " | " separators on one view.
        binding.aiModel.appendClickable(
            text = "模型备案公示",
            color = Color.parseColor("#464C97")
        ) { openAiModelFilings(ctx) }


        // 用户协议/隐私政策/平台资质
        binding.privacy.appendClickable(
            text = "用户协议",
            color = Color.parseColor("#464C97")
        ) { openUserAgreement(ctx) }
            .appendText(" | ")
            .appendClickable(
                text = "隐私政策",
                color = Color.parseColor("#464C97")
            ) { openPrivacyPolicy(ctx) }
            .appendText(" | ")
            .appendClickable(
                text = "平台资质",
                color = Color.parseColor("#464C97")
            ) { openPlatformQualification(ctx) }


        //联系邮箱
        val email = ConfigManager.appConfig?.csConfig?.email
        // Only visibility depends on the email; setText still runs, so the view's text is filled
        // even when the line stays hidden.
        binding.contact.setVisibleOrGone(!email.isNullOrEmpty())
        binding.contact.setText("联系方式：$email")
    }


    /**
     * Calling finish directly skips the back dispatcher, so any registered back callbacks do not
     * run when the toolbar back is tapped.
     */
    private fun finishActivity(ctx: AboutUsActivity) {
        ctx.finish()
    }

    /**
     * Each open helper differs only in page path and title; the two trailing flags are passed
     * unchanged to BriveLixWebActivity.launch.
     */
    private fun openAiModelFilings(ctx: AboutUsActivity) {
        BriveLixWebActivity.launch(
            ctx,
            "https://res.app.example/protocol/ai-model-filings.html",
            "模型备案公示",
            true,
            false
        )
    }

    private fun openUserAgreement(ctx: AboutUsActivity) {
        BriveLixWebActivity.launch(
            ctx,
            "https://res.app.example/protocol/user-agreement.html",
            "用户协议",
            true,
            false
        )
    }

    private fun openPrivacyPolicy(ctx: AboutUsActivity) {
        BriveLixWebActivity.launch(
            ctx,
            "https://res.app.example/protocol/privacy-policy.html",
            "隐私政策",
            true,
            false
        )
    }

    private fun openPlatformQualification(ctx: AboutUsActivity) {
        BriveLixWebActivity.launch(
            ctx,
            "https://res.app.example/protocol/platform-qualification.html",
            "平台资质",
            true,
            false
        )
    }
}
