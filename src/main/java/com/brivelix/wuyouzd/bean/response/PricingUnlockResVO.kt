/*
 * Carries unlock and pricing data for one item as a serializable response value.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx decoding accepts JSON that leaves out any key.
 */
@Serializable
data class PricingUnlockResVO(
    val spuId:Long? = null,
    val spuName:String? = null,
    val spuType:Int? = null,
    val unlockNum:Long? = null,
    val cover:String? = null,
    val pricingModel:Int? = null,
    val lastName:String? = null,
    val lastVideoId:Long? = null
)
