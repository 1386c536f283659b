package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * 首页缓存数据
 */
@Serializable
data class HomeCacheData(
    val bannerList: List<BannerResp>? = null,
    val awaitingPickupList: List<WaitPickUpOrderResp>? = null,
    val productsList: List<DisplayPageResp>? = null,
    val cacheTime: Long = System.currentTimeMillis(),
)
