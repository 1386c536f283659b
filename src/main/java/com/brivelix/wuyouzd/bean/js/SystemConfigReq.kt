/*
 * Wraps a single nullable configuration key as a serializable system configuration request.
 */
package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

@Serializable
data class SystemConfigReq(
    val configKey:String?
)
