package com.brivelix.wuyouzd.bean.event

import kotlinx.serialization.Serializable

/**
 * 微信小程序消息
 */
@Serializable
data class WechatMpEvent(
    /**
     * 透传数据
     */
    val extra: String?
)
