package com.brivelix.wuyouzd.bean.other

import kotlinx.serialization.Serializable

/**
 * 二维码扫码日志上报的数据模型
 */
@Serializable
data class QrCodeLogReport(
    // 字段可空且默认为 null：缺少某个字段时解析不会失败
    val scheme: String? = null,
    val host: String? = null,
    val path: String? = null,
    val query: String? = null,
)
