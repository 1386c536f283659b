/*
 * Saves the image the string points to into the gallery under a timestamped .jpg name, and reports
 * the resulting Uri, or null if saving throws, through the shared Ref holder.
 */
package com.brivelix.wuyouzd.hybrid.js

import android.net.Uri
import com.meldatra.libbase.extensions.saveUrlToGallery
import kotlin.jvm.internal.Ref
import logging.LogHelper

class SaveImageUriCoroutine(
    private val uri: Ref.ObjectRef<Uri?>,
    private val image: String,
    private val bridge: BriveLixJsBridge
) {
    suspend operator fun invoke() {
        try {
            uri.element = image.saveUrlToGallery(bridge.activity, "brivelix_" + System.currentTimeMillis() + ".jpg", "BriveLix")
        } catch (e: Exception) {
            LogHelper.logException("saveImage: 保存图片失败: ${e.message}", e)
            uri.element = null
        }
        
    }
}
