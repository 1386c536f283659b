/*
 * Serializable product record from a response, with nullable fields and zero defaults for several,
 * plus helpers that choose display images and read sale and seckill state from status and
 * productType codes.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * 商品资讯
 */
@Serializable
data class ProductResp(
    val id: Long?,
    val name: String?,
    val introduction: String?,
    val keyword: String?,
    val categoryId: Long?,
    val picUrl: String?,
    val sliderPicUrls: List<String>?,
    val specType: Boolean?,
    val price: Int? = 0, // 售价
    val marketPrice: Int? = 0, // 市场价
    val vipPrice: Int?, // 会员价格
    val stock: Int? = 0, // 库存
    val isSoldOut: Int?,
    val status: Int? = 0, // 商品状态
    val salesCount: Int? = 0, // 销量
    val buyLimitNum: Int?, // 限购数量
    val productType: Int?, // 商品类型
    val expectSaleDownTime: Long? = 0L // 预计下架时间
) {
    /**
     * 获取图片（最多取前三张轮播图，没有轮播图时使用主图）
     */
    fun getImageUrls(): List<String> = when {
        // Slider images win over picUrl; five slider URLs give the first three.
        !sliderPicUrls.isNullOrEmpty() -> sliderPicUrls.take(3).toMutableList()
        // No slider images and a blank picUrl give an empty list.
        picUrl.isNullOrEmpty() -> ArrayList()
        else -> mutableListOf(picUrl)
    }

    /**
     * 商品是否已上架
     */
    fun isOnSale(): Boolean = status == 1

    /**
     * 是否秒杀商品
     */
    fun isSeckill(): Boolean = productType == 4

}
