/*
 * Bottom sheet offering two support channels and a cancel button. The first channel is a tappable
 * hotline taken from the tenant returned by TenantConfigManager. The second opens
 * FeedbackActivity. Choosing either channel starts its activity and then dismisses the sheet.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.resource.AnimationType
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.databinding.DialogFeedbackChannelBinding
import com.brivelix.wuyouzd.ui.activity.mine.FeedbackActivity
import com.meldatra.libbase.extensions.appendColored
import com.meldatra.libbase.extensions.appendText
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.view.base.BaseFgDialog

class FeedbackChannelDialog :
    BaseFgDialog<DialogFeedbackChannelBinding>(DialogFeedbackChannelBinding::inflate) {

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getDialogStyleConfig(): AnimationType {
        return AnimationType.BottomIn
    }

    fun showDialog(manager: FragmentManager) {
        // Uses the class simple name, FeedbackChannelDialog, as the fragment tag.
        show(manager, this::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val item = TenantConfigManager.getValidCurrentTenant()
        // A missing tenant or hotline becomes an empty string, which the blank check below treats
        // as having no hotline, so the phone row is hidden.
        val phoneNum = item?.hotline ?: ""
        if (phoneNum.isNotBlank()) {
            binding.phone.appendText("客服电话：")
            // The label and the number are appended to the text the view already holds, with the
            // number drawn in #007AFF.
            binding.phone.appendColored(phoneNum, Color.parseColor("#007AFF"))
            binding.phone.setScaleClickListener {
                // ACTION_DIAL opens the dialer with the number filled in from the tel: URI but
                // does not place the call itself.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${phoneNum}")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                dismissAllowingStateLoss()
            }
            binding.phone.setVisible()
        } else {
            binding.phone.setGone()
        }

        binding.feedback.setScaleClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
            dismissAllowingStateLoss()
        }

        binding.btnCancel.setScaleClickListener {
            dismissAllowingStateLoss()
        }

    }

}
