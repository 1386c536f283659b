/*
 * Shows a centered consent dialog that must be accepted before the app continues, listing how
 * device data is collected and used. The body text is assembled in onViewCreated from plain and
 * clickable spans, where the two clickable titles open web pages through CommWebActivity. The
 * caller sets agreeCallback before or after calling showPrivacyDialog, and the host reacts to
 * agreement only through that callback, since exiting terminates the whole process.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.DialogPrivacyBinding
import com.meldatra.libbase.extensions.appendClickable
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.view.base.BaseFgDialog
import com.meldatra.libbase.view.base.CommWebActivity
import app.resource.AnimationType
import util.DensityUtils
import kotlin.system.exitProcess

class PrivacyDialog : BaseFgDialog<DialogPrivacyBinding>(DialogPrivacyBinding::inflate),
    View.OnClickListener {

    /**
     * Runs only after the agree button has dismissed the dialog; the default is a no-op, so a
     * caller that never assigns it gets no reaction to agreement.
     */
    var agreeCallback: () -> Unit = {}

    override fun getDialogGravity() = Gravity.CENTER

    override fun getDialogHeight() = DensityUtils.dp(350)

    override fun getDialogWidth() = DensityUtils.dp(300)

    override fun getDialogStyleConfig() = AnimationType.ACPL

    fun showPrivacyDialog(manager: FragmentManager) {
        this.show(manager, "privacy_dialog")
    }

    /**
     * Both buttons share this listener, so the branch is chosen by comparing the clicked view with
     * the bound views by identity.
     */
    override fun onClick(v: View) {
        if (v == binding.exit) {
            // 点击退出
            activity?.finish()
            // Finishing the activity alone would leave the process alive, so exitProcess stops it
            // with status 0 and the app cannot keep running without consent.
            exitProcess(0)
        } else if (v == binding.agree) {
            // 点击同意
            dismissAllowingStateLoss()
            agreeCallback.invoke()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = "您好,\n欢迎使用悦龄生活"
        // Each append returns the receiver, so the chain builds one text in order: lead-in, user
        // agreement link, "和", privacy policy link, then the numbered clauses.
        binding.privacyContent.appendText(
            "1、您可以查看完整版"
        ).appendClickable(
            "《用户协议》", resources.getColor(R.color.comm_red), true
        ) {
            openUserAgreement()
        }.appendText(
            "和"
        ).appendClickable(
            "《隐私政策》", resources.getColor(R.color.comm_red), true
        ) {
            openPrivacyPolicy()
        }.appendText(
            "以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。\n" +
                    "2、在浏览使用时，我们会收集、使用设备标识（设备品牌、设备型号、设备时区、设备语言、系统版本、UserAgent信息、屏幕高宽、屏幕方向、屏幕DPI信息、系统更新时间、磁盘空间、物理内存、网络类型、运营商、开发者应用名、应用版本号、应用包名、交互数据、广告数据(展示、点击、转化)、崩溃数据、性能数据、OAID、Android ID、CPU、运行状态、精确位置信息、粗略位置信息、重力传感器、加速度传感器、方向传感器、陀螺仪、压力传感器、线性加速度传感器）信息用于分析数据。\n" +
                    "3、我们可能会基于IP地址对应的城市向您展示、推荐您所在地区的本地相关信息或内容，城市位置无需使用位置权限，仅通过IP地址确定城市及相关信息。\n" +
                    "4、我们可能会申请相册（存储）权限，以实现设置、更换头像、完成应用升级的下载功能。\n" +
                    "5、我们可能会申请电话权限，以保障软件服务的安全运营及效率、完成广告和信息的推送和统计、并实现在App内直接拨打电话的功能。请您放心，我们不会通过该权限获取您的电话号码、通话内容，也不会在您不知情的情况下拨打电话。\n" +
                    "6、为实现参加相关活动、综合统计分析等目的所必需，我们可能会调用剪切板并使用与功能相关的最小必要信息（口令、链接、统计参数等）。\n\n" +
                    "如果您同意请点击下面的按钮以接受我们的服务。"
        )

        // Listeners are attached after the content is built and only once per view creation.
        binding.exit.setOnClickListener(this)
        binding.agree.setOnClickListener(this)
    }

    private fun openUserAgreement() {
        CommWebActivity.start(
            requireContext(),
            "https://app-res.example/protocol/app_ua.html",
            "用户协议"
        )
    }

    private fun openPrivacyPolicy() {
        CommWebActivity.start(
            requireContext(),
            "https://app-res.example/protocol/app_privacy.html",
            "隐私政策"
        )
    }
}
