/*
 * Answers a web page's location request. request checks that the activity is alive, asks for fine
 * and coarse location permission, and on grant starts a lookup through LocationManager. A
 * successful result becomes a BaseResponse of LbsInfo, serialized to JSON and sent back through
 * JsHandler.respond. A denial, a dead activity or a failed lookup sends an error message instead.
 */
package com.brivelix.wuyouzd.hybrid.js

import com.amap.api.location.AMapLocation
import com.brivelix.wuyouzd.bean.js.LbsInfo
import com.brivelix.wuyouzd.comm.LocationManager
import com.meldatra.libbase.hybrid.jsbride.JsHandler
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.view.base.BaseActivity
import kotlinx.serialization.SerializationException
import logging.LogHelper
import permission.PermissionGroups
import requester.PermissionRequester
import util.JsonSerializers

internal object LocationInfoRequest {

    // region 获取位置
    //定位
    // 定位监听
    fun requestLocation(scope: JsHandler) {
        // A null msg from the callback is passed on as an empty string.
        LocationManager.requestLocation{ success, msg, aMapLocation ->
            onLocationResult(scope,success, msg.orEmpty(), aMapLocation)
        }

    }

    private fun onLocationResult(
        scope: JsHandler,
        success: Boolean,
        msg: String,
        aMapLocation: AMapLocation?
    ) {
        // On success, missing location fields become 0.0 or empty strings, so the page gets a
        // complete LbsInfo with code 0 even when aMapLocation is null.
        if (success) {
            LbsInfo(
                latitude = aMapLocation?.latitude ?: 0.0,
                longitude = aMapLocation?.longitude ?: 0.0,
                address = aMapLocation?.address ?: "",
                city = aMapLocation?.city ?: "",
                district = aMapLocation?.district ?: "",
                province = aMapLocation?.province ?: ""
            ).also { lbsInfo ->
                val jsonData = BaseResponse<LbsInfo>().apply {
                    data = lbsInfo
                    code = 0
                    this.msg = "success"
                }.toJsonString()
                // The log shows "{}" when serialization returned null.
                LogHelper.logInfo("BriveLixJsBridge", "getLocationInfo: ${jsonData ?: "{}"}")
                // 回调给JsBridge JS接口数据
                scope.respond(
                    BaseResponse<LbsInfo>().apply {
                        data = lbsInfo
                        code = 0
                        this.msg = "success"
                    }.toJsonString() ?: "{}"
                )
            }
        } else {
            // On failure the locator's message is passed to BaseResponse.toJson as the error text.
            scope.respond(BaseResponse.toJson(msg = msg))
        }
    }

    // 序列化失败时记录日志并返回null
    private fun BaseResponse<LbsInfo>.toJsonString(): String? = try {
        JsonSerializers.json.encodeToString(BaseResponse.serializer(LbsInfo.serializer()), this)
    } catch (e: SerializationException) {
        LogHelper.logError(
            "SerializationUtils",
            "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
        )
        null
    }

    /**
     * Builds the onDenied callback; it ignores its Boolean argument and always sends the fixed
     * permission message.
     */
    private fun onLocationPermissionDenied(scope: JsHandler): (Boolean)->Unit = { _: Boolean ->  // Authorization failed
        scope.respond(BaseResponse.toJson(msg = "定位权限未开启"))
    }

    fun request(context: BaseActivity<*>?, scope: JsHandler) {
        // For a null, destroyed or finishing activity the permission request is skipped and the
        // page gets an error at once.
        if (context == null || context.isDestroyed || context.isFinishing) {
            LogHelper.logError("BriveLixJsBridge", "getLocationInfo#activity is null or finish.")
            scope.respond(BaseResponse.toJson(msg = "activity is null or finish."))
        } else {
            PermissionRequester.requestPermissions(
                activity = context,
                permissions = listOf(
                    PermissionGroups.fineLocation,
                    PermissionGroups.coarseLocation
                ),
                rationale = "为了提供更好的服务，需要获取您的位置信息，我们承诺保护您的隐私安全。",
                onGranted = { requestLocation(scope) },
                onDenied = onLocationPermissionDenied(scope)
            )
        }
    }
    // endregion
}
