/*
 * Handles a page request to save a file from a URL. The argument is decoded from JSON into
 * SaveFile and its URL is checked. Once the storage permission is granted, the download goes to
 * FileDownloader. Each failure branch here logs, shows a toast and completes the JS callback with
 * an error message. A grant completes it with code 0 and "success".
 */
package com.brivelix.wuyouzd.hybrid.js

import com.brivelix.wuyouzd.bean.js.SaveFile
import com.brivelix.wuyouzd.comm.FileDownloader
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseActivity
import kotlinx.serialization.SerializationException
import logging.LogHelper
import permission.PermissionGroups
import requester.PermissionRequester
import util.JsonSerializers

internal class SaveFileLambda(
    private val arg: Any?,
    private val bridge: BriveLixJsBridge,
    private val handler: JsCallback
) : suspend (BaseActivity<*>) -> Unit {
    override suspend fun invoke(activity: BaseActivity<*>) {
        // Any non-String argument, null included, is treated like malformed JSON and ends in the
        // parse-failure branch below.
        val raw = arg as? String
        val file = if (raw != null) {
            try {
                JsonSerializers.json.decodeFromString(SaveFile.serializer(), raw)
            } catch (e: SerializationException) {
                // Only SerializationException is caught; the failure is logged and the result
                // becomes null.
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to deserialize ${SaveFile::class.simpleName}; error: ${e.message}"
                )
                null
            }
        } else {
            null
        }
        if (file != null) {
            // Checked before the permission request so that the url!! in downloadFile never meets
            // null; an empty string is rejected as well.
            if (file.url.isNullOrEmpty()) {
                LogHelper.logError("BriveLixJsBridge", "saveFile: URL为空")
                showMessage("下载失败: 文件地址不能为空")
                handler.complete(BaseResponse.toJson(msg = "文件地址不能为空"))
                return
            }
            // The download starts only from onGranted; a denial shows a toast. The page hears either.
            PermissionRequester.requestPermissions(
                bridge.activity,
                listOf(PermissionGroups.storage()),
                "为了更好的为您提供服务，请先同意储存权限以便保存文件。",
                onGranted = {
                    downloadFile(bridge, file)
                    handler.complete(BaseResponse.toJson(0, "success"))
                },
                onDenied = { granted ->
                    showPermissionRequiredToast(granted)
                    handler.complete(BaseResponse.toJson(msg = "需要存储权限才能下载文件"))
                }
            )
        } else {
            LogHelper.logError("BriveLixJsBridge", "saveFile: 参数解析失败")
            showMessage("下载失败: 参数解析失败")
            handler.complete(BaseResponse.toJson(msg = "参数解析失败"))
        }
    }

    companion object {
        /**
         * The page's success reply is sent right after this returns, so it reports only that the
         * download was handed off.
         */
        fun downloadFile(bridge: BriveLixJsBridge, file: SaveFile) {
            FileDownloader.startDownloadWithPermissionCheck(
                bridge.activity,
                file.url!!,
                null,
                null,
                null
            )
        }

        /**
         * The granted flag is not read; the same message shows whatever its value.
         */
        fun showPermissionRequiredToast(granted: Boolean) {
            showMessage("需要存储权限才能下载文件")
        }
    }
}
