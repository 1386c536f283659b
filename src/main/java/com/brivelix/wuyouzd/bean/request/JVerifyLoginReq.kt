/*
 * Serializable request holding one nullable token, null by default, and extending BaseReq.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class JVerifyLoginReq(
    val token: String? = null,
) : BaseReq()
