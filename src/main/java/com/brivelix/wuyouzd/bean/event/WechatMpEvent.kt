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
    val extra: String?,
    /**
     * 小程序是否拉起成功
     */
    val success: Boolean = true,
    /**
     * 失败原因
     */
    val errMsg: String? = null
)
