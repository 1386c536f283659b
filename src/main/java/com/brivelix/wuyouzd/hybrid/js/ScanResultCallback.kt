/*
 * Receives the result of a QR scan activity and answers a JsCallback with it. An OK result that
 * carries the CameraScan.SCAN_RESULT extra is wrapped in a BaseResponse with code 0 and sent as a
 * JSON string, while a missing extra gets a failure reply. Whatever the outcome, the launcher is
 * unregistered and the lifecycle observer held in observerRef is removed from the activity, so
 * each registration serves a single result.
 */
package com.brivelix.wuyouzd.hybrid.js

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleEventObserver
import com.brivelix.wuyouzd.bean.js.ScanQrCodeCallback
import com.king.camera.scan.CameraScan
import com.meldatra.libbase.extensions.launcherOf
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import com.meldatra.libbase.network.base.BaseResponse
import app.delegate.ValueDelegate
import kotlin.jvm.internal.Ref
import kotlinx.serialization.SerializationException
import logging.LogHelper.logError
import logging.LogHelper.logInfo
import util.JsonSerializers

private const val TAG = "BriveLixJsBridge"

/**
 * activity scan result callback
 */
class ScanResultCallback(
    private val activity: ComponentActivity,
    private val observerRef: Ref.ObjectRef<LifecycleEventObserver>,
    private val launcher: ValueDelegate,
    private val callback: JsCallback
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        handleScanResult(result)
    }

    private fun handleScanResult(result: ActivityResult) {
        try {
            // A result that is not OK, such as a cancelled scan, sends no reply and goes straight
            // to the cleanup in finally.
            if (result.resultCode == Activity.RESULT_OK) {    //RESULT_OK = -1
                val contents = result.data?.getStringExtra(CameraScan.SCAN_RESULT)
                logInfo(TAG, "scanQrCode: $contents")
                if (contents != null) {
                    val scanQrCodeCallback = ScanQrCodeCallback(contents)
                    val baseResponse = BaseResponse<ScanQrCodeCallback>()
                    baseResponse.data = scanQrCodeCallback
                    baseResponse.code = 0
                    baseResponse.msg = "success"
                    val jsonResponse = try {
                        JsonSerializers.json.encodeToString(
                            BaseResponse.serializer(ScanQrCodeCallback.serializer()),
                            baseResponse
                        )
                    } catch (e: SerializationException) {
                        logError(
                            "SerializationUtils",
                            "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }
                    // If encoding fails, the reply falls back to an empty JSON object string.
                    callback.respond(jsonResponse ?: "{}")
                } else {
                    val msg = "扫码结果为空"
                    logError(TAG, msg)
                    callback.respond(BaseResponse.failure(msg = msg))
                }
            }
        } finally {
            // This runs for every result, including when building or sending the reply throws.
            launcherOf(launcher).unregister()
            val observer = observerRef.element
                ?: throw UninitializedPropertyAccessException(
                    "lateinit property lifecycleObserver has not been initialized"
                )
            activity.lifecycle.removeObserver(observer)
        }
    }
}
