package com.brivelix.wuyouzd.hybrid.js

import appcontext.AppContextHolder
import app.h5.AppH5Info
import com.brivelix.wuyouzd.bean.js.EventReport
import com.brivelix.wuyouzd.bean.js.SystemConfigReq
import com.brivelix.wuyouzd.bean.response.CenterPubSystemConfig
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.brivelix.wuyouzd.comm.AnalyticsManager
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.UserManager
import com.meldatra.libbase.hybrid.jsbride.JsReplyHandler
import com.meldatra.libbase.network.base.BaseResponse
import com.meldatra.libbase.view.base.BaseActivity
import app.resource.ConfirmDialogConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer
import logging.LogHelper
import util.JsonSerializers
import util.NetworkUtils2

/**
 * BriveLix H5 JS桥接
 *
 * 处理H5向Android发起的调用，结果序列化为JSON后通过回调返回给H5。
 */
class BriveLixJsBridge {

    class PushPermissionCoroutine(private val handler: JsReplyHandler) {
        suspend operator fun invoke(activity: BaseActivity<*>) {
            // The callback is set before the login flow starts, so it is already in place whenever
            // that flow reports its boolean result back to this H5 call.
            JsCallbackHolder.setCallback { replyBoolean(handler, it) }
            OneClickLogin.startOneClickLogin(
                ConfirmDialogConfig(
                    showCancel = false,
                    dismissOnConfirm = false,
                )
            )
        }

        private companion object {
            fun replyBoolean(handler: JsReplyHandler, data: Boolean) {
                val response = BaseResponse<Boolean>()
                response.data = data
                response.code = 0
                response.msg = "success"
                val json = JsonSerializers.json
                val serializer = BaseResponse.serializer(Boolean.serializer())
                val result = try {
                    json.encodeToString(serializer, response)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                // If encoding fails, H5 still gets exactly one reply, an empty "{}", so its
                // callback is never left waiting.
                handler.reply(result ?: "{}")
            }
        }
    }

    class GetSystemConfigCoroutine(private val arg: Any?, private val bridge: BriveLixJsBridge, private val handler: JsReplyHandler) {
        suspend operator fun invoke(activity: BaseActivity<*>) {
            val getCenterPubSystemConfigs = GetSystemConfigCoroutine@{ configKeyStr: String ->
                ConfigManager.getCenterPubSystemConfigs(
                    configKeyStr = configKeyStr,
                    onFailure = { msg -> replyConfigString(handler, msg) },
                    onSuccess = { data -> replyConfigObject(handler, data) }
                )
            }
            val arg1 = arg
            // Only a JSON string is accepted. Any other argument type, malformed JSON or a missing
            // configKey all end in the same "参数解析失败" reply.
            val configKeyStr = arg1 as? String
            val parsed = configKeyStr?.let {
                val json = JsonSerializers.json
                val serializer = SystemConfigReq.serializer()
                try {
                    json.decodeFromString(serializer, it)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to deserialize ${SystemConfigReq::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
            }
            val configKey = parsed?.configKey
            if (configKey != null) {
                // Exactly one of onFailure or onSuccess is expected to answer H5; no reply is sent
                // from this branch itself.
                getCenterPubSystemConfigs(configKey)
            } else {
                LogHelper.logError("BriveLixJsBridge", "getCenterPubSystemConfigs: 参数解析失败")
                handler.reply(BaseResponse.toJson(msg = "参数解析失败"))
            }
        }

        private companion object {
            fun replyConfigString(handler: JsReplyHandler, data: String) {
                LogHelper.logError("BriveLixJsBridge", "getCenterPubSystemConfigs: $data")
                handler.reply(BaseResponse.toJson(msg = data))
            }

            fun replyConfigObject(handler: JsReplyHandler, data: CenterPubSystemConfig) {
                val json = JsonSerializers.json
                val configSerializer = CenterPubSystemConfig.serializer()
                // This encoding only feeds the info log below. A failure here logs null and does
                // not stop the reply.
                val configJson = try {
                    json.encodeToString(configSerializer, data)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${data::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                LogHelper.logInfo(
                    "BriveLixJsBridge",
                    "getCenterPubSystemConfigs: $configJson"
                )
                val response = BaseResponse<CenterPubSystemConfig>()
                response.data = data
                response.code = 0
                response.msg = "success"
                val responseJson = JsonSerializers.json
                val serializer = BaseResponse.serializer(CenterPubSystemConfig.serializer())
                val result = try {
                    responseJson.encodeToString(serializer, response)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                // The reply wraps the config object directly, so unlike the user info call, data
                // arrives as a nested JSON object and not as a string.
                handler.reply(result ?: "{}")
            }
        }
    }

    class GetUserInfoCoroutine(private val handler: JsReplyHandler) {
        suspend operator fun invoke(activity: BaseActivity<*>) {
            // With no user info, H5 gets an error reply carrying "用户信息为空" instead of an empty
            // success.
            UserManager.userBean.userInfo?.let {
                val userJson = JsonSerializers.json
                val userSerializer = UserInfoBean.serializer()
                val obj = try {
                    userJson.encodeToString(userSerializer, it)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${UserInfoBean::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                val response = BaseResponse<String>()
                // The user is encoded twice: data holds the user JSON as a string, so H5 receives
                // it escaped, like "data":"{\"k\":1}", and must parse that field again. If
                // encoding the user fails, data is null while code stays 0.
                response.data = obj
                response.code = 0
                response.msg = "success"
                val responseJson = JsonSerializers.json
                val serializer = BaseResponse.serializer(String.serializer())
                val json = try {
                    responseJson.encodeToString(serializer, response)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
                handler.reply(json ?: "{}")
            } ?: handler.reply(BaseResponse.toJson(msg = "用户信息为空"))
        }
    }

    class ReportEventCoroutine(private val arg: Any?) {
        suspend operator fun invoke(activity: BaseActivity<*>) {
            val arg1 = arg
            // A non-string argument or undecodable JSON is dropped after logging. This call never
            // replies to H5, so the page gets no confirmation either way.
            val data = arg1 as? String
            val eventData = data?.let {
                val json = JsonSerializers.json
                val serializer = EventReport.serializer()
                try {
                    json.decodeFromString(serializer, it)
                } catch (e: SerializationException) {
                    LogHelper.logError(
                        "SerializationUtils",
                        "Failed to deserialize ${EventReport::class.simpleName}; error: ${e.message}"
                    )
                    null
                }
            }
            // Nothing is tracked without an eventId. An empty params map is passed on as null, the
            // same as no params.
            eventData?.eventId?.let { AnalyticsManager.trackEvent(it, eventData.params?.ifEmpty { null }) }
        }
    }

    class GetAppInfoCoroutine(private val handler: JsReplyHandler) {
        suspend operator fun invoke(activity: BaseActivity<*>) {
            // The OS value is read through the application context, not the calling activity, so
            // the result does not depend on which page asked.
            val os = NetworkUtils2.getOs(
                AppContextHolder.context.applicationContext
            )
            val response = BaseResponse<AppH5Info>()
            response.data = AppH5Info(os = os)
            response.code = 0
            response.msg = "success"
            val json = JsonSerializers.json
            val serializer = BaseResponse.serializer(serializer<AppH5Info>())
            val result = try {
                json.encodeToString(serializer, response)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to serialize ${BaseResponse::class.simpleName}; error: ${e.message}"
                )
                null
            }
            handler.reply(result ?: "{}")
        }
    }

}
