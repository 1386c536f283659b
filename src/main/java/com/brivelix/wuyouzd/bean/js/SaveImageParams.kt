package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * 保存图片
 */
@Serializable
data class SaveImageParams(
    /**
     * 类型
     */
    val type: ImageType,

    /**
     * 图片
     */
    val image: String? = null
)
