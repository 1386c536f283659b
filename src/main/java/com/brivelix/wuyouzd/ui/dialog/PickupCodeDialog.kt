/*
 * Shows a centred dialog, 280dp wide, with a title, a subtitle and a QR code of qrContent carrying
 * the app logo in its middle. Callers set the three texts through the setters before showing it,
 * because onViewCreated reads them only once. A long press on the code area captures it as a
 * bitmap and saves it as a JPEG, and the close button dismisses the dialog.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resource.AnimationType
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.DialogPickupCodeBinding
import com.meldatra.libbase.extensions.captureView
import com.meldatra.libbase.extensions.saveImage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseFgDialog
import com.king.zxing.util.CodeUtils
import util.DensityUtils

class PickupCodeDialog : BaseFgDialog<DialogPickupCodeBinding>(DialogPickupCodeBinding::inflate) {
    override fun getDialogGravity(): Int = Gravity.CENTER

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 280dp is turned into pixels for the current screen density.
     */
    override fun getDialogWidth(): Int = DensityUtils.dp2px(280)

    override fun getDialogStyleConfig(): AnimationType = AnimationType.ACPL

    /**
     * 生成二维码（带 Logo）
     */
    private fun generateQrCode(): Bitmap {
        val logo = BitmapFactory.decodeResource(
            resources,
            R.drawable.app_logo
        )
        // The code is drawn 600 px high with the logo overlaid; qrContent goes through toString,
        // so a null value is encoded as the text "null".
        return CodeUtils.createQRCode(qrContent.toString(), 600, logo)
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "pickup_code_dialog")
    }

    /**
     * These plain fields are only read in onViewCreated, so setting them after the view exists has
     * no effect.
     */
    private var title: String? = null
    private var subtitle: String? = null
    private var qrContent: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }
    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }
    fun setQrContent(qrContent: String?) {
        this.qrContent = qrContent
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = title
        binding.desc.text = subtitle
        binding.qrcode.setImageBitmap(generateQrCode())
        // The capture covers only qrcodeLayout; the file name carries the current time in
        // milliseconds so repeated saves do not clash, and returning true consumes the long press.
        binding.qrcodeLayout.setOnLongClickListener {
            val bitmap =  it.captureView()
            bitmap.saveImage(requireContext(), "acme_${System.currentTimeMillis()}.jpg",
                folderName = "Acme")
            showMessage(title.toString() + "保存成功")
            true
        }
        binding.close.setScaleClickListener {
            dismissAllowingStateLoss()
        }
    }
}
