/*
 * Carries one lottery prize record for kotlinx.serialization; every field is nullable, so a JSON
 * null decodes to null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class LotteryPrizeResp(
    val id: Long?,
    val lotteryId: Long?,
    val couponId: Long?,
    val createTime: Long?,
    val img: String?,
    val isPrice: Int?,
    val name: String?,
    val stock: Int?,
    val type: Int?,
    val weight: Int?
)
