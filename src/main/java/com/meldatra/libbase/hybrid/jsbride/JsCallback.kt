package com.meldatra.libbase.hybrid.jsbride

import com.meldatra.libbase.network.base.BaseResponse
import org.json.JSONObject

/**
 * Answers one H5 call through the web view: complete answers and ends the call, sendProgress answers
 * and keeps it open for further answers.
 */
interface JsCallback {
    fun complete(data: Any?)

    fun sendProgress(data: Any?)

    fun respond(data: Any?) = complete(data)

    fun respond(response: BaseResponse<*>) = complete(
        JSONObject().put("code", response.code).put("msg", response.msg)
            .put("data", response.data ?: JSONObject.NULL).toString()
    )

    fun reply(data: Any?) = complete(data)
}

typealias JsHandler = JsCallback

typealias JsReplyHandler = JsCallback
