package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * 保存图片
 */
@Serializable
data class SaveImageCallback(
    val success: Boolean,
)
