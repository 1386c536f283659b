/*
 * Serializable request body holding a refresh token, which may be null.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenReq(
    val refreshToken: String?
) {
}
