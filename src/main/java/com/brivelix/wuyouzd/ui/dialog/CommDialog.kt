/*
 * A general-purpose centered confirmation dialog whose icon, title, content, two button labels and
 * close button are set through public properties before it is shown. The properties are read once
 * in onViewCreated. Each nullable one either fills and shows its view or hides it, so leaving
 * rightText null gives a single-button dialog. Every click routed to onClick dismisses the dialog,
 * after first running the left or right action when one of those buttons was tapped.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.resource.AnimationType
import com.brivelix.wuyouzd.databinding.DialogCommBinding
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.view.base.BaseFgDialog
import util.DensityUtils

class CommDialog :
    BaseFgDialog<DialogCommBinding>(DialogCommBinding::inflate),
    View.OnClickListener {

    var iconRes: Int? = null

    var title: CharSequence? = null

    var content: CharSequence? = null

    var leftText: CharSequence? = null

    var rightText: CharSequence? = null

    var showClose: Boolean = false

    /**
     * Runs on each view creation, after all texts are applied and before the click listeners are
     * attached. Unlike the click actions it is nullable, so setting it to null skips the call.
     */
    var readyAction: (() -> Unit)? = { }

    var leftClickAction: (() -> Unit) = { }

    var rightClickAction: (() -> Unit) = { }

    override fun getDialogGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int {
        // Fixed width of 308 dp, converted through DensityUtils, while the height wraps the
        // content.
        return DensityUtils.dp(308)
    }

    override fun getDialogStyleConfig(): AnimationType {
        return AnimationType.ACPL
    }

    fun showDialog(manager: FragmentManager) {
        // The tag is fixed, so every CommDialog instance is added under the same fragment tag.
        show(manager, "comm_dialog")
    }

    /**
     * The close button also lands here but matches neither branch, so it only dismisses. For the
     * left and right buttons the action runs before the dismissal.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.btnLeft -> leftClickAction()
            binding.btnRight -> rightClickAction()
        }
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iconRes?.let {
            binding.icon.setVisible()
            binding.icon.setImageResource(it)
        } ?: binding.icon.setGone()

        title?.let {
            binding.title.setVisible()
            binding.title.text = it
        } ?: binding.title.setGone()

        content?.let {
            binding.content.setVisible()
            binding.content.text = content
        } ?: binding.content.setGone()

        leftText?.let {
            binding.btnLeft.setVisible()
            binding.btnLeft.text = it
        } ?: binding.btnLeft.setGone()

        rightText?.let {
            binding.btnRight.setVisible()
            binding.btnRight.text = it
        } ?: binding.btnRight.setGone()
        readyAction?.invoke()

        binding.close.setVisibleOrGone(showClose)
        binding.close.setScaleClickListener(listener = this)
        binding.btnLeft.setScaleClickListener(listener = this)
        binding.btnRight.setScaleClickListener(listener = this)
    }

    companion object

}
