package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * 功能说明：租户的服务热线信息。
 */
@Serializable
data class TenantHotlineInfo(
    val hotlineName: String?,
    val enabled: Boolean?,
    val phone: String?,
    val serviceTime: String?
)
