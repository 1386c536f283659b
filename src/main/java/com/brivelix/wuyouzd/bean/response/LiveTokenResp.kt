/*
 * Holds a serializable token response and reports whether its expiry time, read as epoch
 * milliseconds, falls within a day of now.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Fields default to null; a null expiresTime makes isTokenExpiringSoon false, while an expiry
 * already passed still counts as expiring soon.
 */
@Serializable
data class LiveTokenResp(
    var userId: Long? = null,
    var accessToken: String? = null,
    var refreshToken: String? = null,
    var expiresTime: Long? = null,
    var openid: String? = null,
) {
    // True when the token expires within the next 24 hours
    val isTokenExpiringSoon: Boolean
        get() = expiresTime?.let { it - System.currentTimeMillis() < 24 * 60 * 60 * 1000L } ?: false
}
