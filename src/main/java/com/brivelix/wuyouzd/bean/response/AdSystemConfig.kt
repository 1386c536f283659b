/*
 * Serializable ad settings whose three string fields are all required and none nullable.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class AdSystemConfig(
    val splashAdSwitch: String,
    val effectiveTiming: String,
    val userCenterAdSwitch: String
)
