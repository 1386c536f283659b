package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

/**
 * 直播预订分页请求
 */
@Serializable
data class LiveBookPageReq(
    val pageNo: Int = 1,
    val pageSize: Int = 20,
    val status: Int? = null,
)
