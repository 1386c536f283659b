/*
 * Carries leftover point, welfare-coupon and unfinished-order counts with tenant details,
 * serializable by kotlinx.serialization and passable between Android components as a Parcelable.
 */
package com.brivelix.wuyouzd.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class DeactivateAssetResp(
    val leavePointsTotal: Int?,
    val leaveWelfareCouponTotal: Int?,
    val tenantId: Int?, //租户ID
    val tenantName: String?, //租户名称
    val unfinishedOrderTotal: Int?, //未完成订单数
):Parcelable
