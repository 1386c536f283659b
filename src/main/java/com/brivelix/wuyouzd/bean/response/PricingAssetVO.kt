/*
 * Defines a kotlinx.serialization response model that carries a tenant id and name, a count and a
 * description.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the JSON decode to null instead of failing.
 */
@Serializable
data class PricingAssetVO(
    @SerialName("envTenantId")
    val envTenantId: Long? = null,
    @SerialName("envTenantName")
    val envTenantName: String? = null,
    @SerialName("num")
    val num: Int? = null,
    @SerialName("description")
    val description: String? = null
)
