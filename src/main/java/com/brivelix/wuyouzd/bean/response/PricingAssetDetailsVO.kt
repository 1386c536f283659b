/*
 * Holds one order's pricing asset record as a kotlinx-serializable value; every field is nullable
 * with a null default, so missing keys decode as null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable
import app.serializers.StringOrLongAsStringSerializer

/**
 * The generated serializer decodes createTime through StringOrLongAsStringSerializer rather than
 * the default String serializer.
 */
@Serializable
data class PricingAssetDetailsVO(
    val orderId: Long? = null, // 订单id
    val orderNo: String? = null, // 订单编号
    val spuId: Long? = null,
    val spuName: String? = null,
    val skuId: Long? = null,
    val skuName: String? = null,
    val spuType: Int? = null,
    val pricingModel: Int? = null,
    val exchangeNum: Int? = null,
    @Serializable(with = StringOrLongAsStringSerializer::class)
    val createTime: String? = null,
    val envTenantId: Long? = null, // 所属租户id
    val envTenantName: String? = null, // 所属租户名称
)
