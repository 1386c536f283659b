/*
 * Success callback for the user-info refresh that answers the page through the JS callback. A
 * non-null bean is wrapped in a BaseResponse with code 0 and msg "success", then encoded with the
 * shared JsonSerializers.json. A null bean is logged and answered with the error JSON from
 * BaseResponse.toJson.
 */
package com.brivelix.wuyouzd.hybrid.js

import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import com.meldatra.libbase.network.base.BaseResponse
import kotlinx.serialization.SerializationException
import logging.LogHelper
import util.JsonSerializers

internal class UpdateUserInfoSuccessHandler(
    private val bridge: BriveLixJsBridge,
    private val callback: JsCallback
) : ((UserInfoBean?) -> Unit) {
    override fun invoke(bean: UserInfoBean?) {
        // finishActivity runs first on both branches, so the reply is sent after it.
        bridge.finishActivity()
        if (bean != null) {
            val response = BaseResponse<UserInfoBean>()
            response.data = bean
            response.code = 0
            response.msg = "success"
            val json = JsonSerializers.json
            val serializer = BaseResponse.serializer(UserInfoBean.serializer())
            val result = try {
                json.encodeToString(serializer, response)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                )
                null
            }
            // If encoding failed, the page receives "{}", which carries no code field, instead of
            // an error envelope.
            callback.respond(result ?: "{}")
        } else {
            LogHelper.logError("BriveLixJsBridge", "刷新用户信息失败: 响应为空")
            callback.respond(BaseResponse.toJson(msg = "刷新用户信息失败: 响应为空"))
        }
    }
}
