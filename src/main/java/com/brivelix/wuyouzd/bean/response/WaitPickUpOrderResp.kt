package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with no default, so under default Json settings each key must be
 * present, though its value may be null.
 */
@Serializable
data class WaitPickUpOrderResp(
    val id: Long?, // 订单项编号
    val orderId: Long?, // 订单编号
    val spuId : Long?, //商品 SPU 编号
    val spuName: String?, // 商品标题
    val skuId: Long?, // 商品 SKU 编号
    val properties: List<ProductPropertyResp>?, // 属性数组
    val picUrl: String?, // 商品图片
    val count: Int?, // 购买数量
    val commentStatus: Boolean?,
    val price: Int?, // 商品原价（单）
    val payPrice: Int?,// 支付金额
    // 售后状态
    val afterSaleId: Long?, // 售后编号
    val afterSaleStatus: Int?, // 售后状态
    // 营销信息
    val couponTypeId: Long?, // 优惠券类型id
    val couponTypeName: String?, // 优惠券类型名称
    val couponQuantity: Int?, // 优惠券数量
    val usePoint: Int?, // 积分数量
)
