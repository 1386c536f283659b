/*
 * Handles a page's request to pick media. The JSON argument is decoded into a SelectMedia config,
 * applied to the bridge's picture chooser, and the chooser is then started behind a permission
 * request. When the picker reports back, onMediaSelected turns each chosen item into Base64 and
 * answers the JsCallback with a JSON BaseResponse. If picking was refused, it only shows a
 * message.
 */
package com.brivelix.wuyouzd.hybrid.js

import android.net.Uri
import com.brivelix.wuyouzd.bean.js.SelectMedia
import com.luck.picture.lib.entity.LocalMedia
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.view.base.BaseActivity
import app.picker.engine.ImageCompressEngine
import app.picker.engine.ImageFileCropEngine
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import logging.LogHelper
import media.picker.requestPicturePermission
import util.JsonSerializers
import util.fileToBase64

class SelectMediaCoroutine(
    private val arg: Any?,
    private val bridge: BriveLixJsBridge,
    private val handler: JsCallback
) : suspend (BaseActivity<*>) -> Unit {
    override suspend fun invoke(activity: BaseActivity<*>) {
        // A non-string or malformed argument gives a null config, so every setting below falls
        // back to its default.
        val config = (arg as? String)?.let {
            try {
                JsonSerializers.json.decodeFromString(SelectMedia.serializer(), it)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to deserialize ${SelectMedia::class.simpleName}; error: ${e.message}"
                )
                null
            }
        }
        // Every access uses ?., so a null chooser skips both configuration and the picker launch
        // without any reply to the page.
        bridge.pictureChooser?.mimeType = config?.chooseMode ?: 0
        // Only an explicit mode of 1 is kept; any other value, or a null config, selects mode 2.
        val mode = if (config?.mode == 1) 1 else 2
        bridge.pictureChooser?.selectionMode = mode
        bridge.pictureChooser?.enableGif=config?.isGift?:false
        bridge.pictureChooser?.maxSelectNum = config?.maxSelectNum ?: 9
        // The crop launcher is registered against the bridge's activity, not the activity passed
        // to invoke.
        bridge.pictureChooser?.cropEngine =
            if (config?.crop == true) ImageFileCropEngine().registerLauncher(bridge.activity) else null
        // Compression is on unless the page turns it off explicitly
        bridge.pictureChooser?.compressEngine =
            if (config?.compress ?: true) ImageCompressEngine() else null
        // Results arrive later through this callback rather than being returned from invoke.
        bridge.pictureChooser?.requestPicturePermission(bridge.activity) { ok, medias, msg ->
            onMediaSelected(bridge, handler, ok, medias, msg)
        }
    }

    companion object {
        private fun onMediaSelected(
            bridge: BriveLixJsBridge,
            handler: JsCallback,
            ok: Boolean,
            medias: ArrayList<LocalMedia>?,
            msg: String?
        ) {
            // There are three outcomes. If not ok, msg is shown and the handler is never answered.
            // If ok with null medias, the handler gets an error response. If ok with a list, the
            // handler gets the Base64 strings.
            if (ok) {
                if (medias != null) {
                    val paths = medias.map {
                        LogHelper.logInfo("BriveLixJsBridge", "availablePath-> ${it.availablePath}")
                        // Content URIs are read through the bridge helper, and anything else is
                        // treated as a file path. The list is typed as nullable strings to match
                        // the response serializer.
                        if (it.availablePath.startsWith("content:")) {
                            bridge.uriToBase64(bridge.activity, Uri.parse(it.availablePath))
                        } else {
                            it.availablePath.fileToBase64()
                        }

                    }
                    LogHelper.logDebug("BriveLixJsBridge", "selectMedia: 选择了${paths.size}张图片")
                    val response = BaseResponse<List<String?>>()
                    response.data = paths
                    // Code 0 with msg "success" marks a successful pick for the page.
                    response.code = 0
                    response.msg = "success"
                    val json = try {
                        JsonSerializers.json.encodeToString(
                            BaseResponse.serializer(ListSerializer(String.serializer().nullable)),
                            response
                        )
                    } catch (e: SerializationException) {
                        LogHelper.logError(
                            "SerializationUtils",
                            "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }
                    // If encoding failed, the page still gets a reply, an empty JSON object.
                    handler.respond(json ?: "{}")
                } else {
                    LogHelper.logError("BriveLixJsBridge", "selectMedia: 选择图片失败")
                    val json = BaseResponse.toJson(msg = "选择图片失败")
                    handler.respond(json)
                }
            } else {
                showMessage(msg)
            }

        }
    }
}
