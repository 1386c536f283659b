/*
 * Saves an image string to the gallery by first opening it as a stream, and hands the result back
 * through the shared Ref holder: the saved Uri, or null when no stream opens or saving throws.
 */
package com.brivelix.wuyouzd.hybrid.js

import android.net.Uri
import com.meldatra.libbase.extensions.openStream
import com.meldatra.libbase.extensions.saveStreamToGallery
import kotlin.jvm.internal.Ref
import logging.LogHelper

class SaveImageStreamCoroutine(
    private val uri: Ref.ObjectRef<Uri?>,
    private val image: String,
    private val bridge: BriveLixJsBridge
) {
    suspend operator fun invoke() {
        try {
            val inputStream = image.openStream()
            uri.element = if (inputStream != null) {
                inputStream.saveStreamToGallery(bridge.activity, "brivelix_" + System.currentTimeMillis() + ".jpg", "BriveLix")
            } else {
                null
            }
        } catch (e: Exception) {
            LogHelper.logException("saveImage: 保存图片失败: ${e.message}", e)
            // Exceptions are logged and swallowed, so the caller only ever sees null here, never
            // the error.
            uri.element = null
        }
        
    }
}
