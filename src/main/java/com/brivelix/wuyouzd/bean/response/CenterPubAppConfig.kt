/*
 * Serializable config that exposes h5Domain through a getter which adds a default scheme when one
 * is missing.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class CenterPubAppConfig(
    private val h5Domain: String?,
    val appTenantId: String?
) {

    val domain: String
        get() {
            var domain = h5Domain ?: ""
            if (domain.isNotEmpty() && !domain.startsWith("http")) domain = "https://$domain"
            return domain
        }
}
