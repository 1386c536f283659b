package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

/**
 * 客户端用户反馈
 */

@Serializable
data class CreateFeedbackReq(
    val description: String,
    val phone: String
) : BaseReq()
