/*
 * Serializable request body: ruleId and envTenantId are required, while the SPU, SKU and
 * tenant-name fields default to null when omitted.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class PricingExchangeReq(
    val ruleId: String,
    val envTenantId: String,
    val spuId: String? = null,
    val spuName: String? = null,
    val skuId: String? = null,
    val skuName: String? = null,
    val envTenantName: String? = null,
) {
}
