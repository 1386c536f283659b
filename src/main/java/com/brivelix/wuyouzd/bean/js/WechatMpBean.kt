/*
 * Serializable holder of three optional strings, each defaulting to null when not supplied.
 */
package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

@Serializable
data class WechatMpBean(
    val userName: String? = null,
    val path: String? = null,
    val extraData: String? = null
)
