/*
 * Serializable request body with two required strings, scene and mobile, and no defaults.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class SendSmsReq(
    val scene: String,
    val mobile: String
)
