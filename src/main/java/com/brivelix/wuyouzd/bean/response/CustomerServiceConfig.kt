/*
 * Carries an optional support email, which is null when the serialized input omits it.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class CustomerServiceConfig(val email: String? = null)
