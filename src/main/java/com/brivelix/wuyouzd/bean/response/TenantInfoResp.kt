/*
 * Tenant profile response model decoded with kotlinx.serialization, nesting credential and hotline
 * objects.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Each property is nullable with no default, so readers must handle null values.
 */
@Serializable
data class TenantInfoResp(
    val id: Long?,
    val tenantId: Long?,
    val tenantName: String?,
    val tenantShortName: String?,
    val credentialInfo: CredentialInfo?,
    val customerServiceHotlineInfo: TenantHotlineInfo?,
    val domain: String?,
    val status: Int?,
    val tenantCompanyName: String?,
    val tenantLogo: String?,
    val tenantType: Int?,
    val appClientName: String?
)
