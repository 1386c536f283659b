/*
 * Serializable config holding an optional forcePhoneLogin flag, which defaults to 0 when absent.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class AppForceBindMobileConfig(
    val forcePhoneLogin: Int? = 0
)
