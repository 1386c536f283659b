/*
 * Serializable token-refresh result whose three fields are all nullable, so callers must
 * null-check them.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResp(
    val accessToken: String?, // 访问token
    val accessTokenExpire: Long?, // 访问token过期时间时间
    val refreshToken: String? // 刷新token
)
