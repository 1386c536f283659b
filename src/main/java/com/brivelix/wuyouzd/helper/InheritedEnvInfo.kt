/*
 * Serializable record of an environment tenant's ID and name, plus a timestamp.
 */
package com.brivelix.wuyouzd.helper

import kotlinx.serialization.Serializable

@Serializable
data class InheritedEnvInfo(
    val envTenantId: Long,
    val envTenantName: String,
    val timestamp: Long
)
