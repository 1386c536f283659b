/*
 * Shows a centered, 308dp-wide dialog with an icon, an optional title and a button. The setters
 * only store values, which onViewCreated then applies to the views. They take effect only if
 * called before the view is created. The button runs onConfirm and then dismisses the dialog, and
 * onReady runs once all views are set up.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resource.AnimationType
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.DialogTipBinding
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseFgDialog
import util.DensityUtils

class TipDialog : BaseFgDialog<DialogTipBinding>(DialogTipBinding::inflate) {

    /**
     * Null leaves the layout's own text in place.
     */
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var onConfirm: () -> Unit = {}
    /**
     * Invoked at the end of onViewCreated; null skips the call.
     */
    private var onReady: (() -> Unit)? = {}
    private var iconRes :Int = R.drawable.cb_login_checked
    override fun getDialogGravity(): Int = Gravity.CENTER

    override fun getDialogWidth(): Int = DensityUtils.dp(308)

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogStyleConfig(): AnimationType = AnimationType.ACPL

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setMessage(message: CharSequence?) {
        this.message = message
    }

    fun setOnReady(listener: (() -> Unit)?) {
        this.onReady = listener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "tip_dialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.icon.setImageResource(iconRes)
        title?.let {
            binding.title.text = it
        }
        message?.let {
            // The message, when set, replaces the button's label.
            binding.btn.text = it
        }
        binding.btn.setScaleClickListener {
            onConfirm()
            dismissAllowingStateLoss()
        }
        onReady?.invoke()
    }
}
