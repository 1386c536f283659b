/*
 * Login request body, serializable, holding an optional mobile number and code.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class LoginReq(
    val mobile: String? = null,
    val code: String? = null,
):BaseReq()
