/*
 * Bottom sheet, 430 dp tall and full width, that shows one course's name, point price and exchange
 * instructions and asks the user to redeem it. The course and a callback taking the course id come
 * in through the constructor. The exchange button hands the id to that callback and then
 * dismisses. The close button or a touch outside only dismisses.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.resource.AnimationType
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.databinding.DialogCourseRedeemedBinding
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseFgDialog
import util.dp

class CourseRedeemedDialog(
    private val course: CourseResp = CourseResp(),
    private val redeemCallback: (Long) -> Unit = {}
) : BaseFgDialog<DialogCourseRedeemedBinding>(DialogCourseRedeemedBinding::inflate) {

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogHeight(): Int {
        return 430.dp
    }

    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getDialogStyleConfig(): AnimationType {
        return AnimationType.BottomIn
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (no-argument constructor): the course and callback are gone.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A tap outside the sheet closes it without redeeming anything.
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cNameValue.text = course.name
        // A missing price shows as an empty field instead of the text "null".
        binding.cPointsValue.text = course.pointPrice?.toString() ?: ""
        binding.exchangeRuleContent.text = course.pointExchangeInstructions

        binding.doExchange.setScaleClickListener {
            // With no id the callback is skipped, but the sheet still closes on the next line.
            course.id?.let { id ->
                redeemCallback(id)
            }
            dismissAllowingStateLoss()
        }
        binding.close.setScaleClickListener {
            dismissAllowingStateLoss()
        }
    }

}
