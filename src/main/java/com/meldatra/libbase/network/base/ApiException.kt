/*
 * A serializable exception carrying a numeric code and message.
 */
package com.meldatra.libbase.network.base

import errors.NetworkError
import kotlinx.serialization.Serializable

@Serializable
data class ApiException(
    val code: Int? = 0,
    var msg: String = ""
) : Exception() {

    constructor(response: BaseResponse<*>) : this(code = response.code, msg = response.msg)

    /**
     * The code comes from the error, the message from the separate string.
     */
    constructor(httpError: NetworkError, error: String) : this(code = httpError.code, msg = error)
}
