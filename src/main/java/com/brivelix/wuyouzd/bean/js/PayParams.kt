package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * 支付相关
 */
@Serializable
data class PayParams(
    val payType: PayType,
    val payInfo: String?
)
