package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

/**
 * 更新日志上报
 * @param id 上报ID
 * @param status 状态
 * @param url url
 */
@Serializable
data class LogReportUpdateReq(
    val id: Long,
    val status: Int,
    val url: String? = null,
)
