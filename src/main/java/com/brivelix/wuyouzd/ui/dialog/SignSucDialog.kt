/*
 * Shows the reward earned by a successful daily sign-in, highlighting the reward text from
 * dailyRecord in orange. The constructor takes no arguments, so the record must be assigned to
 * dailyRecord before the view is created, since onViewCreated reads it straight away. Tapping
 * outside or pressing the button closes the dialog.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.brivelix.wuyouzd.bean.response.SignDailyRecordInfo
import com.brivelix.wuyouzd.databinding.DialogSignSucBinding
import com.meldatra.libbase.extensions.appendColored
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseFgDialog
import app.resource.AnimationType
import util.DensityUtils

/**
 * 签到成功弹窗
 */
class SignSucDialog protected constructor() :
    BaseFgDialog<DialogSignSucBinding>(null) {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var dailyRecord: SignDailyRecordInfo

    companion object {}

    override fun getDialogGravity(): Int = Gravity.CENTER

    override fun getDialogHeight() = DensityUtils.dp(350)

    override fun getDialogWidth() = DensityUtils.dp(304)

    override fun getDialogStyleConfig(): AnimationType {
        return AnimationType.ACPL
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If getRewardText returns "10金币", the shown text is "恭喜您获得 +10金币", with the plus-sign
        // part colored #FF5500.
        binding.point.appendText("恭喜您获得 ")
            .appendColored(
                "+" + dailyRecord.getRewardText(),
                Color.parseColor("#FF5500")
            )

        // The button only closes the dialog; no result is reported to the caller.
        binding.btnOk.setScaleClickListener {
            dismissAllowingStateLoss()
        }
    }
}
