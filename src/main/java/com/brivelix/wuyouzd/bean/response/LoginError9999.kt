/*
 * Holds a serializable record of nullable user identity, tenant and status fields.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Nullable properties let explicit JSON nulls decode without error.
 */
@Serializable
data class LoginError9999 (
    val id: Long?,
    val username: String?,
    val openId: String?,
    val unionId: String?,
    val tenantIds: String?,
    val tenantUserInfo: String?,
    val status: Int?
)
