/*
 * Offers a user who has missed a daily sign-in a number of free make-up sign-ins, and reports
 * acceptance through a callback. The count and callback come in through the constructor, the text
 * is built when the view is created, and the confirm button runs the callback and then closes the
 * dialog.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.brivelix.wuyouzd.databinding.DialogSignResidueBinding
import com.meldatra.libbase.extensions.appendColored
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseFgDialog
import app.resource.AnimationType
import util.DensityUtils

class SignResidueDialog(
    val residueRemedyNum: Int,
    private val onPositiveCallback: () -> Unit
) : BaseFgDialog<DialogSignResidueBinding>(DialogSignResidueBinding::inflate) {

    companion object {}

    override fun getDialogGravity(): Int = Gravity.CENTER

    override fun getDialogHeight() = DensityUtils.dp(294)

    override fun getDialogWidth() = DensityUtils.dp(304)

    override fun getDialogStyleConfig(): AnimationType {
        return AnimationType.ACPL
    }

    fun showResidueDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "SignResidueDialog")
    }

    /**
     * Touching outside the dialog dismisses it without running onPositiveCallback.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With residueRemedyNum 3, the highlighted span reads "3次免费补签" followed by a line break,
        // colored #FF5500, between the two plain segments.
        binding.desc.appendText("别担心！送您 ")
            .appendColored(residueRemedyNum.toString() + "次免费补签\n", Color.parseColor("#FF5500"))
            .appendText("立即补签，保持连签不断档")

        binding.btnOk.setScaleClickListener {
            // The callback runs before dismissal, so it executes while the dialog is still
            // attached.
            onPositiveCallback.invoke()
            dismissAllowingStateLoss()
        }
    }
}
