package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * 保存文件
 */
@Serializable
data class SaveFile(
    val url: String?,
)
