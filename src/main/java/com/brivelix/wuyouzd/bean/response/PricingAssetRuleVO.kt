/*
 * Carries one pricing asset rule and its nested asset list as a kotlinx-serializable response
 * value.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON that leaves out any key still decodes.
 */
@Serializable
data class PricingAssetRuleVO(
    val id: Long? = null,
    val type: Int? = null,
    val pricingModel: Int? = null,
    val exchangeNum: Int? = null,
    val freeNum: Int? = null,
    val status: Int? = null,
    val createTime: String? = null,
    val assetList: List<PricingAssetVO>? = null,
)
