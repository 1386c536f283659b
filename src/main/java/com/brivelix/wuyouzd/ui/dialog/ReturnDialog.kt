/*
 * Shows a centered, full-height dialog with an HTML-formatted notice. Tapping the OK button runs
 * the caller's callback and then dismisses the dialog. Taps outside the dialog do not close it.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.resource.AnimationType
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.DialogReturnBinding
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseFgDialog

class ReturnDialog(
    private val callback: () -> Unit
) : BaseFgDialog<DialogReturnBinding>(DialogReturnBinding::inflate) {

    override fun getDialogGravity(): Int = Gravity.CENTER
    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogStyleConfig(): AnimationType? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only outside taps are blocked here, so the user has to press OK to leave.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Html.FROM_HTML_MODE_LEGACY needs API 24 or later, and the string resource is parsed as
        // HTML markup.
        binding.toice.text = Html.fromHtml(getString(R.string.account_notice), Html.FROM_HTML_MODE_LEGACY)

        binding.btnOk.setScaleClickListener {
            // The callback runs before dismissal, so it still sees the dialog attached.
            // dismissAllowingStateLoss avoids an exception if state was already saved.
            callback()
            dismissAllowingStateLoss()
        }
 
        // Swallows taps on the root layout so they trigger nothing.
        binding.root.setOnClickListener {
            // 拦截根布局点击，不做处理
        }
    }


}
