/*
 * Wraps a payload with a numeric code and message, where code zero means success. The companion
 * builds error bodies with no payload, encoding through the shared Json instance and returning an
 * empty JSON object if encoding throws.
 */
package com.meldatra.libbase.network.base

import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import logging.LogHelper
import util.JsonSerializers

@Serializable
open class BaseResponse<T>() {

    constructor(data: T?, code: Int?, msg: String) : this() {
        this.data = data
        this.code = code
        this.msg = msg
    }

    open var data: T? = null

    open var code: Int? = null

    open var msg: String = ""

    /**
     * A null or nonzero code, like toJson's default -1, means failure.
     */
    open val success: Boolean
        get() = code == 0

    companion object {
        // Serializes a response without data; falls back to "{}" if serialization fails.
        fun toJson(code: Int? = -1, msg: String = "error"): String {
            val response = BaseResponse<String>()
            response.data = null
            response.code = code
            response.msg = msg
            val json = JsonSerializers.json
            // String is only a type argument for the serializer, since data stays null.
            val serializer = BaseResponse.serializer(String.serializer())
            var result: String? = null
            try {
                result = json.encodeToString(serializer, response)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to serialize " + BaseResponse::class.simpleName + "; error: " + e.message
                )
            }
            // Null here means encoding threw, so callers still get valid JSON text.
            return result ?: "{}"
        }

        // A failed response as JSON; the same as toJson.
        fun failure(code: Int? = -1, msg: String = "error"): String = toJson(code, msg)
    }
}
