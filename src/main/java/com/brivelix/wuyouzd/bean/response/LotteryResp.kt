/*
 * Models a lottery activity response decoded with kotlinx.serialization, plus one shared
 * placeholder instance marked by a sentinel id that isSpecial detects.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings each key must appear in the input,
 * though its value may be null.
 */
@Serializable
data class LotteryResp(
    val activityRules: String?,
    val bgImg: String?,
    val btnMainText: String?,
    val btnSubText: String?,
    val chanceNum: Int?,
    val couponTypeId: Int?,
    val couponTypeName: String?,
    val createName: String?,
    val createTime: String?,
    val startTime: Long?,
    val endTime: Long?,
    val id: Long?,
    val linkRemark: String?,
    val linkUrl: String?,
    val name: String?,
    val prizeList: List<LotteryPrizeResp>?,
    val status: Int?,
    val template: String?,
    val title: String?,
    val useNum: Int?,
    val userClaim: Int?,
    val createCoupon: Int?,
    val h5Path: String?
) {

    // True for the placeholder entry, which is marked by id -10011.
    fun isSpecial(): Boolean {
        // This sentinel must match the id given to SPECIAL below.
        return id == -10011L
    }

    companion object {
        /**
         * Returns the same instance on every access, so all callers share one placeholder object.
         */
        val special get() = SPECIAL
        private val SPECIAL =
            LotteryResp(null, null, null, null, null, null, null, null, null, null, null, -10011L, null, null, "敬请期待", null, null, null, null, null, null, null, null)
    }
}
