/*
 * Carries one share request's fields as an immutable value that kotlinx.serialization can encode
 * and decode.
 */
package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * Only description and scene lack defaults, so decoding fails when either one is missing.
 */
@Serializable
data class ShareLink(
    val title: String? = "示例应用",
    val description: String,
    val scene:Int,
    val imageUrl: String? = null,
    val queryParams: String? = null,
    val link:String? = null,
    val type:ShareLinkType? = ShareLinkType.LOAD_URL
)
