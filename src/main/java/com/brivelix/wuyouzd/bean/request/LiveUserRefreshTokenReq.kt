package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

/**
 * 刷新Token
 * @param refreshToken 刷新Token
 */
@Serializable
data class LiveUserRefreshTokenReq(
    val refreshToken: String?,
)
