/*
 * Lets the user read a QR code either from the live camera or from a picture chosen in the album,
 * and returns the decoded text under CameraScan.SCAN_RESULT with RESULT_OK before finishing.
 * Camera frames go through the analyzer built in createAnalyzer, and a hit arrives in
 * onScanResultCallback. The album button asks for permission, then decodeSelectedImage shows a
 * loading dialog and starts decodeImage on the IO dispatcher. decodeImage switches back to Main to
 * hide that dialog and then either finishes with the result or shows a message.
 */
package com.brivelix.wuyouzd.ui.activity.home

import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View

import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope

import com.brivelix.wuyouzd.R
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.BarcodeCameraScanActivity
import com.luck.picture.lib.entity.LocalMedia
import com.meldatra.libbase.R.string
import com.meldatra.libbase.extensions.decodeBitmapFromUri
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.showMessage

import app.picker.PictureChooser

import dialog.DialogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.king.zxing.analyze.QRCodeAnalyzer

import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager

import media.picker.PictureSelectorHelper
import media.picker.QrCodeHelper
import media.picker.requestPicturePermission

class QRCodeScanActivity : BarcodeCameraScanActivity() {

    companion object

    private var pictureSelector: PictureChooser? = null

    /**
     * Camera analysis is turned off first so frames seen before finish() cannot deliver another
     * result.
     */
    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        cameraScan.setAnalyzeImage(false)
        val intent = Intent()
        intent.putExtra(CameraScan.SCAN_RESULT, result.result.text)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun createAnalyzer(): Analyzer<Result> {
        // Decoding is limited to QR hints and to a centred scan area at 0.8 of the frame, not the
        // full image.
        return QRCodeAnalyzer(
            DecodeConfig().apply {
                setHints(DecodeFormatManager.QR_CODE_HINTS)
                    .setFullAreaScan(false)
                    .setAreaRectRatio(.8f)
                    .setAreaRectVerticalOffset(0)
                    .setAreaRectHorizontalOffset(0)
            }
        )
    }

    private var loadingDialog: Dialog? = null

    /**
     * If a dialog is already showing, the call returns early so repeated calls never stack
     * dialogs.
     */
    private fun showLoading(@StringRes resId: Int = string.waiting, cancelable: Boolean = true) {
        if (loadingDialog?.isShowing == true) return
        loadingDialog = DialogHelper.createDialogFromRes(this, resId, cancelable)
        loadingDialog!!.show()
    }

    private fun hideLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }


    override fun getLayoutId(): Int = R.layout.act_qrcode_snan

    override fun initUI() {
        super.initUI()
        pictureSelector =
            PictureSelectorHelper.createSelector(this, enableCrop = false)

        // The picker result reaches decodeSelectedImage only on success; otherwise the message
        // from the permission or picker step is shown.
        findViewById<View>(R.id.album).setScaleClickListener { v ->
            pictureSelector?.let { selector ->
                selector.requestPicturePermission(this@QRCodeScanActivity) { success, list, msg ->
                    if (success) {
                        decodeSelectedImage(list)
                    } else {
                        showMessage(msg)
                    }
                }
            }
        }
    }

    /**
     * Only the first picked item is decoded. The return inside let skips the fallback below, so
     * the dialog stays up until decodeImage hides it. A null or empty list hides the dialog at
     * once. The dialog is not cancelable, so the user cannot dismiss it mid-decode.
     */
    fun decodeSelectedImage(result: ArrayList<LocalMedia>?) {
        showLoading(cancelable = false)
        result?.firstOrNull()?.let { image ->
            lifecycleScope.launch(Dispatchers.IO) {
                decodeImage(image)
            }
            return
        }
        hideLoading()
        showMessage("未获取到图片")
    }

    /**
     * Every failure becomes the Result's exception: a null path through the !! operator, an
     * undecodable or recycled bitmap, or a null or empty decode.
     */
    private suspend fun decodeImage(image: LocalMedia) {
        val result = runCatching {
            val path = image.availablePath!!

            val bitmap = when {
                // 优先处理内容URI
                path.startsWith("content://") -> Uri.parse(path).decodeBitmapFromUri()
                else -> BitmapFactory.decodeFile(path) // 直接文件路径
            } ?: throw IllegalStateException("Bitmap解析失败")

            check(!bitmap.isRecycled) { "Bitmap已被回收" } // 防御性检查

            QrCodeHelper.decode(bitmap)?.takeIf { it.isNotEmpty() }
                ?: throw IllegalStateException("未识别到二维码")
        }

        val qrcodeText = result.getOrNull()
        val exception = result.exceptionOrNull()
        // The texts thrown above must match these branches exactly. Any other message, including a
        // null one from the null path, falls to the generic error.
        if (exception == null) {
            withContext(Dispatchers.Main) {
                hideLoading()
                // Live analysis is stopped here as well, so a camera hit cannot race this album
                // result.
                cameraScan.setAnalyzeImage(false)
                val intent = Intent().apply {
                    putExtra(CameraScan.SCAN_RESULT, qrcodeText)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        } else {
            withContext(Dispatchers.Main) {
                when (exception.message) {
                    "未识别到二维码" -> showMessage("未识别到二维码")
                    "Bitmap解析失败" -> showMessage("图片加载失败")
                    "Bitmap已被回收" -> showMessage("图片加载失败")
                    else -> showMessage("处理图片时发生错误")
                }
                hideLoading()
            }
        }

    }

    /**
     * A successful scan gives both a beep and a vibration.
     */
    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        cameraScan.setPlayBeep(true)
        cameraScan.setVibrate(true)
    }
}
