/*
 * Handles a pay request from the web layer: the argument is decoded from JSON into PayParams, and
 * only the WECHAT_MP pay type goes further, by decoding its payInfo into WechatMpBean and
 * launching a mini program through WechatManager. In that case the JsCallback is answered later
 * from a WechatMpEvent subscription. It is answered at once with a failure when either decode
 * fails or the pay type is not supported.
 */
package com.brivelix.wuyouzd.hybrid.js

import androidx.lifecycle.Lifecycle
import com.brivelix.wuyouzd.bean.event.WechatMpEvent
import com.brivelix.wuyouzd.bean.js.PayParams
import com.brivelix.wuyouzd.bean.js.WechatMpBean
import com.brivelix.wuyouzd.comm.WechatManager
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import com.meldatra.libbase.network.base.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.SerializationException
import logging.LogHelper.logDebug
import logging.LogHelper.logError
import org.json.JSONObject
import com.brivelix.wuyouzd.bean.js.PayType
import util.JsonSerializers

private const val TAG = "BriveLixJsBridge"

/**
 * 处理支付请求
 */
internal suspend fun handlePay(arg: Any?, bridge: BriveLixJsBridge, handler: JsCallback) {
    // An argument that is not a String yields null, just like malformed JSON, and both fall
    // through to the failure reply at the end.
    val payParams = (arg as? String)?.let { payJson ->
        try {
            JsonSerializers.json.decodeFromString(PayParams.serializer(), payJson)
        } catch (e: SerializationException) {
            logError(
                "SerializationUtils",
                "Failed to deserialize ${PayParams::class.simpleName}; error: ${e.message}"
            )
            null
        }
    }
    if (payParams != null) {
        logError(TAG, "支付方式:${payParams.payType.desc}")
        when (payParams.payType) {
            PayType.WECHAT_MP -> {
                // The subscription is set up before the launch, so that a result event arriving
                // afterwards reaches the handler; each event is relayed as success and errorMsg,
                // with code 0 when success is true and 1 otherwise.
                EventBus.observe<WechatMpEvent>(
                    bridge.activity, Lifecycle.State.CREATED, Dispatchers.Main
                ) {
                    handler.respond(
                        BaseResponse(
                            data = JSONObject().apply {
                                put("success", it.success)
                                put("errorMsg", it.errMsg)
                            },
                            code = if (it.success) 0 else 1,
                            msg = ""
                        )
                    )
                }
                logDebug(TAG, "微信小程序支付: ${payParams.payInfo}")
                // payInfo is itself a JSON string nested inside the request; a null payInfo and a
                // decode error both lead to the failure branch below.
                val wechatMpBean = payParams.payInfo?.let { payInfo ->
                    try {
                        JsonSerializers.json.decodeFromString(WechatMpBean.serializer(), payInfo)
                    } catch (e: SerializationException) {
                        logError(
                            "SerializationUtils",
                            "Failed to deserialize ${WechatMpBean::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }
                }
                if (wechatMpBean != null) {
                    WechatManager.launchMiniProgram(wechatMpBean)
                } else {
                    logError(TAG, "微信小程序支付参数解析失败: ${payParams.payInfo}")
                    handler.respond(BaseResponse.failure(msg = "微信小程序支付参数解析失败"))
                }
            }

            else -> {
                // Any other pay type gets an immediate failure naming its desc, and no event
                // subscription is made for it.
                val nonSupportErrorMsg = "暂不支持的支付方式: ${payParams.payType.desc}"
                logError(TAG, nonSupportErrorMsg)
                handler.respond(BaseResponse.failure(msg = nonSupportErrorMsg))
            }
        }
    } else {
        logError(TAG, "支付参数解析失败")
        handler.respond(BaseResponse.failure(msg = "支付参数解析失败"))
    }
}
