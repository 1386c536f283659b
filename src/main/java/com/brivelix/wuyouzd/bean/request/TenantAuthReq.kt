/*
 * Serializable request carrying a tenant id, a nullable store id, and an isAuth flag string that
 * defaults to "1".
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class TenantAuthReq(
    val tenantId: String,
    val storeId: String?,
    val isAuth: String = "1"
)
