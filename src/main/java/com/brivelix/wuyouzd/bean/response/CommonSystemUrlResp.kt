/*
 * Holds a set of URLs and an id, decoded from serialized data with kotlinx.serialization.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Fields are nullable without defaults, so default Json decoding still needs each key present.
 */
@Serializable
data class CommonSystemUrlResp(
    val entranceUrl: String?,
    val authUrl: String?,
    val bornAmsUrl: String?,
    val bornUrl: List<BornURL>?,
    val payUrl: String?,
    val receiptUrl: String?,
    val id: Long?,
)
