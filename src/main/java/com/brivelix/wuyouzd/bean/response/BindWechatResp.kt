/*
 * Serializable response with four optional, mutable identifier strings, each null when absent from
 * the payload.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class BindWechatResp(
    var brivelixOpenId: String? = null,
    var brivelixUnionId: String? = null,
    var openid: String? = null,
    var unionid: String? = null
)
