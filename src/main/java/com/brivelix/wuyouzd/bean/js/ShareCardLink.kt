/*
 * Serializable share data; description and scene have no defaults, so decoding fails when either
 * key is missing.
 */
package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

@Serializable
data class ShareCardLink(
    val title: String? = "示例应用",
    val description: String,
    val scene: Int,
    val imageUrl: String? = null,
    val link: String? = null
)
