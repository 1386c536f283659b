/*
 * Serializable request body carrying a single token string; kotlinx.serialization encodes it as
 * one field.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class BindMobileByJVerifyReq(
    val token: String,
)
