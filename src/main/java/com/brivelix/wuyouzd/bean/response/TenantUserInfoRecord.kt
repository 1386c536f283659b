/*
 * Serializable record pairing a tenant ID with that tenant's user info.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class TenantUserInfoRecord(
    val tenantId: String,
    val userInfo: UserInfoBean
)
