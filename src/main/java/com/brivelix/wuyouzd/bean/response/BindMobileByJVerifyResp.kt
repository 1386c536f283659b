/*
 * Serializable response holding one mobile number, null when the decoded payload omits it.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class BindMobileByJVerifyResp(
    val mobile: String? = null
)
