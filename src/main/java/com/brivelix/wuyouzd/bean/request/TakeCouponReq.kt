/*
 * Serializable request body carrying the id of a surprise coupon to take, extending BaseReq.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class TakeCouponReq(
    val surpriseCouponId: Long
) : BaseReq()
