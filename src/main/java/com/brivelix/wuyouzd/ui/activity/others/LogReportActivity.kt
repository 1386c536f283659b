/*
 * Shows device debug details and uploads the app's logs when asked. Pressing submit opens a
 * progress dialog and starts LogUploader.uploadLogReport. Its callback goes through
 * onUploadResult, which closes the dialog and adds the result message below the device details.
 */
package com.brivelix.wuyouzd.ui.activity.others

import android.os.Bundle
import com.brivelix.wuyouzd.comm.LogUploader
import com.brivelix.wuyouzd.databinding.ActLogReportBinding
import com.meldatra.libbase.extensions.appendStyled
import com.meldatra.libbase.extensions.postMain
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseActivity
import media.picker.AppDebugInfo
import util.DeviceIds

class LogReportActivity : BaseActivity<ActLogReportBinding>(ActLogReportBinding::inflate) {
    override fun initView() {
    }

    override fun initListener() {
        binding.submitText.setScaleClickListener { onSubmitClicked() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolBar.setTitleAndBack("日志上报") { finish() }
        binding.deviceInfoText.run {
            text = AppDebugInfo.debugInfo
            // This is appended after the debug text is set, so the OAID and Android ID lines come
            // after it.
            append(buildString {
                append("\nOAID: ${DeviceIds.oaid()}\n")
                append("Android ID: ${DeviceIds.androidId()}\n")
            })
        }
    }

    private fun onSubmitClicked() {
        showPbDialogWithText("上报中，请耐心等待...")
        LogUploader.uploadLogReport { res, msg ->
            onUploadResult(res, msg)
        }
    }

    private fun onUploadResult(res: Boolean, msg: String) {
        // postMain moves the dialog and text updates onto the main thread, because the upload
        // callback may not run there.
        postMain {
            dismissPbDialog()
            binding.deviceInfoText.run {
                appendStyled("\n日志上报结果: ${msg}\n")
            }
        }
    }
}
