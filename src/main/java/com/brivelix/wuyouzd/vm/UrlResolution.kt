/*
 * Serializable holder for two optional strings, p480 and p720, each defaulting to null.
 */
package com.brivelix.wuyouzd.vm

import kotlinx.serialization.Serializable

@Serializable
data class UrlResolution(
    val p480: String? = null,
    val p720: String? = null
)
