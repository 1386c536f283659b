/*
 * Serializable live-item parameters, every field nullable and defaulting to null when absent.
 */
package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

@Serializable
data class H5LiveParams(
    val liveId: String? = null,
    val liveName: String? = null,
    val cover: String? = null,
    val liveTenantId: String? = null,
    val status: Int? = null,
)
