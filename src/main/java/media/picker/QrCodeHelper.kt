/*
 * Decodes codes from bitmaps with ZXing through a cascade of strategies, and shows pickup, time
 * and welfare QR dialogs for the current user. decode first tries a QRCodeReader with a
 * global-histogram binarizer, then with a hybrid binarizer, then decodeWithFallbacks. That
 * fallback walks MultiFormatReader with QR hints, then all hints, then no hints, and finally 90,
 * 180 and 270 degree rotations. The first non-null text wins, and each failure is logged at debug
 * level and swallowed. decodeWithScaling runs the whole cascade on a copy shrunk to at most 800 px
 * per side before trying the original. The dialog methods serialize a QrCodeBusiness with
 * JsonSerializers and pass the JSON to PickupCodeDialog.
 */
package media.picker

import android.graphics.Bitmap

import androidx.fragment.app.FragmentManager

import com.brivelix.wuyouzd.bean.other.QrCodeBusiness
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.ui.dialog.PickupCodeDialog
import com.google.zxing.Binarizer
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource

import kotlin.math.min

import logging.LogHelper

import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.king.zxing.DecodeFormatManager

import kotlinx.serialization.SerializationException

import util.JsonSerializers

object QrCodeHelper {
    private const val TAG = "QrCodeHelper"

    /**
     * 解码二维码
     * @param bitmap 要解码的位图
     * @return 解码后的文本内容，如果解码失败则返回null
     */
    fun decode(bitmap: Bitmap): String? {
        // 1. 先用第一种二值化器
        val resultHistogram = decodeWithReader(bitmap, GlobalHistogramBinarizer::class.java)
        // A null here means decodeWithReader already logged the failure; any non-null text, even
        // an empty one, ends the search.
        if (resultHistogram != null) return resultHistogram

        // 在安卓上可能无法用，如果异常就用不到
        try {
            // 2. 再用第二种二值化器
            val resultHybrid = decodeWithReader(bitmap, HybridBinarizer::class.java)
            if (resultHybrid != null) return resultHybrid
        } catch (ex: ClassNotFoundException) {}

        // 3. 多格式解码尝试
        return decodeWithFallbacks(bitmap)
    }

    /**
     * 使用指定的二值化器解码
     */
    private fun decodeWithReader(
        bitmap: Bitmap,
        binarizerClass: Class<*>
    ): String? {
        // Every exception, including ZXing's not-found, checksum and format errors and reflection
        // failures, becomes null, so the caller can move on to the next strategy.
        return try {
            // Copies all pixels as ARGB ints in row-major order, with a stride equal to the width;
            // a 1000 by 800 bitmap needs an 800000-int array, about 3.2 MB, allocated on every
            // call.
            val source = RGBLuminanceSource(
                bitmap.width, bitmap.height,
                IntArray(bitmap.width * bitmap.height).also { pixels ->
                    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                }
            )

            // 使用反射创建二值化器
            val binarizer = binarizerClass.getConstructor(
                LuminanceSource::class.java
            ).newInstance(source) as Binarizer

            // The binarizer above is built by reflection through a one-argument LuminanceSource
            // constructor, so a class passed in without one fails there and is handled as a decode
            // failure.
            val binaryBitmap = BinaryBitmap(binarizer)
            // QRCodeReader looks only for QR codes; other symbologies are left to
            // decodeWithFallbacks.
            val result = QRCodeReader().decode(binaryBitmap)

            return result.text


        } catch (e: Exception) {
            // The exception type only picks the log message; every case ends in null.
            when (e) {
                is NotFoundException -> LogHelper.logDebug(TAG,"二维码未找到: ${e.message}")
                is ChecksumException -> LogHelper.logDebug(TAG,"校验失败: ${e.message}")
                is FormatException -> LogHelper.logDebug(TAG,"格式错误: ${e.message}")
                else -> LogHelper.logDebug(TAG,"解码异常: ${e.message}")
            }
            null
        }
    }

    /**
     * 多格式解码尝试
     */
    private fun decodeWithFallbacks(bitmap: Bitmap): String? {
        // The outer try handles failures outside the reader attempts, such as in getPixels,
        // logging them and falling through to null.
        try {
            // 直接使用ZXing多格式解码
            val source = RGBLuminanceSource(
                bitmap.width, bitmap.height,
                IntArray(bitmap.width * bitmap.height).also { pixels ->
                    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                }
            )

            // The three reader attempts below share this one global-histogram binary bitmap; only
            // the rotation attempts build their own.
            val binarizer = GlobalHistogramBinarizer(source)
            val binaryBitmap = BinaryBitmap(binarizer)

            // 使用多格式解码器的不同配置进行尝试
            try {
                // 尝试QR码格式
                val qrReader = MultiFormatReader()
                // decodeWithState keeps the hints set here, whereas MultiFormatReader.decode would
                // reset them.
                qrReader.setHints(DecodeFormatManager.QR_CODE_HINTS)

                val qrResult = qrReader.decodeWithState(binaryBitmap)
                return qrResult.text
            } catch (e: Exception) {
                LogHelper.logDebug(TAG, "QR码格式解码失败: ${e.message}")

                try {
                    // 尝试全格式
                    val allFormatsReader = MultiFormatReader()
                    // Retries with ALL_HINTS from DecodeFormatManager on the same binary bitmap.
                    allFormatsReader.setHints(DecodeFormatManager.ALL_HINTS)

                    val allFormatsResult = allFormatsReader.decodeWithState(binaryBitmap)
                    return allFormatsResult.text
                } catch (e: Exception) {
                    LogHelper.logDebug(TAG, "全格式解码失败: ${e.message}")

                    try {
                        // 尝试默认格式集
                        val defaultReader = MultiFormatReader()
                        // No hints are set on this new reader, so decodeWithState falls back to
                        // ZXing's default reader set.
                        val defaultResult = defaultReader.decodeWithState(binaryBitmap)
                        return defaultResult.text
                    } catch (e: Exception) {
                        LogHelper.logDebug(TAG, "默认格式解码失败: ${e.message}")

                        // 尝试不同的角度（如果图像可能是倾斜的）
                        val rotations = listOf(90f, 180f, 270f)
                        // Each angle gets a fresh rotated bitmap, source and binarizer, and the
                        // first angle that decodes returns at once; a code that reads only at 180
                        // degrees costs one failed 90-degree try first.
                        for (angle in rotations) {
                            try {
                                val rotatedBitmap = rotate(bitmap, angle)
                                val rotatedSource = RGBLuminanceSource(
                                    rotatedBitmap.width, rotatedBitmap.height,
                                    IntArray(rotatedBitmap.width * rotatedBitmap.height).also { pixels ->
                                        rotatedBitmap.getPixels(
                                            pixels, 0, rotatedBitmap.width, 0, 0,
                                            rotatedBitmap.width, rotatedBitmap.height
                                        )
                                    }
                                )

                                val rotatedBinarizer = GlobalHistogramBinarizer(rotatedSource)
                                val rotatedBinaryBitmap = BinaryBitmap(rotatedBinarizer)
                                // Uses a hintless reader, as in the default attempt above.
                                val rotatedResult = MultiFormatReader().decodeWithState(rotatedBinaryBitmap)
                                return rotatedResult.text

                            } catch (e: Exception) {
                                LogHelper.logDebug(TAG, "旋转${angle}度解码失败: ${e.message}")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.logDebug(TAG, "MultiFormatAnalyzer 解码失败: ${e.message}")
        }

        // Reached only when every attempt above has failed or the outer setup threw.
        return null
    }

    /**
     * 带缩放的解码
     */
    fun decodeWithScaling(bitmap: Bitmap): String? {
        // 先尝试缩小后的图
        val scaledBitmap = scaleDown(bitmap)
        // If the shrunk copy fails, the full cascade runs again on the original; a bitmap of 800
        // px or less per side comes back from scaleDown unchanged, so a failing one is decoded
        // twice.
        val scaledResult = decode(scaledBitmap)
        if (scaledResult != null) return scaledResult

        // 再尝试原图
        return decode(bitmap)
    }

    private fun scaleDown(bitmap: Bitmap): Bitmap {
        val maxDimension = 800f
        return if (bitmap.width > maxDimension || bitmap.height > maxDimension) {
            // Keeps the aspect ratio: for 1600 by 1200 the scale is min(0.5, 0.667) = 0.5, giving
            // 800 by 600, so the larger side lands on 800 after truncation to Int.
            val scale = min(maxDimension / bitmap.width, maxDimension / bitmap.height)
            Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true
            )
        } else bitmap
    }

    /**
     * 旋转图片
     */
    private fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = android.graphics.Matrix().apply {
            postRotate(degrees)
        }

        // createBitmap with a matrix sizes the result to the rotated bounds, so a rotation by 90
        // or 270 swaps the width and height.
        return Bitmap.createBitmap(bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Shows a dialog whose QR content is the JSON of a QrCodeBusiness with type 1 and the user id
     * as dataInfo; if serialization throws, null is passed as the content.
     */
    fun showPickupCodeDialog(fragmentManager: FragmentManager) {
        val pickupCodeDialog = PickupCodeDialog()
            .apply {
                setTitle("提货码")
                setSubtitle("向商家展示提货码\n长按保存二维码")
                val business = QrCodeBusiness(
                    type = 1,
                    dataInfo = UserManager2.getUser().userInfo?.id.toString(),
                    storeId = null
                )
                setQrContent(
                    try {
                        JsonSerializers.json.encodeToString(QrCodeBusiness.serializer(), business)
                    } catch (e: SerializationException) {
                        LogHelper.logError(
                            "SerializationUtils",
                            "Failed to serialize ${QrCodeBusiness::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }
                )
            }

        // showDialog runs only after apply has set the title, subtitle and content.
        pickupCodeDialog.showDialog(fragmentManager)
    }

    /**
     * Same flow as the pickup dialog, but with type 5 and the user's storeId included.
     */
    fun showTimeCodeDialog(fragmentManager: FragmentManager) {
        val pickupCodeDialog = PickupCodeDialog()
            .apply {
                setTitle("时长码")
                setSubtitle("长按保存二维码")
                val business = QrCodeBusiness(
                    type = 5,
                    dataInfo = UserManager2.getUser().userInfo?.id.toString(),
                    storeId = UserManager2.getUser().userInfo?.storeId
                )
                setQrContent(
                    try {
                        JsonSerializers.json.encodeToString(QrCodeBusiness.serializer(), business)
                    } catch (e: SerializationException) {
                        LogHelper.logError(
                            "SerializationUtils",
                            "Failed to serialize ${QrCodeBusiness::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }
                )
            }

        pickupCodeDialog.showDialog(fragmentManager)
    }

    /**
     * Same flow as the pickup dialog, with type 2 and no storeId.
     */
    fun showWelfareCodeDialog(fragmentManager: FragmentManager) {
        val pickupCodeDialog = PickupCodeDialog()
            .apply {
                setTitle("福利码")
                setSubtitle("长按保存二维码")
                val business = QrCodeBusiness(
                    type = 2,
                    dataInfo = UserManager2.getUser().userInfo?.id.toString(),
                    storeId = null
                )
                setQrContent(
                    try {
                        JsonSerializers.json.encodeToString(QrCodeBusiness.serializer(), business)
                    } catch (e: SerializationException) {
                        LogHelper.logError(
                            "SerializationUtils",
                            "Failed to serialize ${QrCodeBusiness::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }
                )
            }

        pickupCodeDialog.showDialog(fragmentManager)
    }

}
