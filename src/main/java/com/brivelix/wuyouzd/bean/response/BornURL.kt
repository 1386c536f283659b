/*
 * Serializable response wrapping a single required url; decoding fails when that field is missing.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class BornURL(
    val url: String
)
