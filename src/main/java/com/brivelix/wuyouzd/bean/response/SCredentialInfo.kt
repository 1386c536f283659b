/*
 * Serializable record pairing tenant id, update time and hotline with a nested CredentialInfo, all
 * nullable.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class SCredentialInfo(
    val tenantId: String?,
    val updateTime: Long?,
    val hotline: String?,
    val info: CredentialInfo?,
)
