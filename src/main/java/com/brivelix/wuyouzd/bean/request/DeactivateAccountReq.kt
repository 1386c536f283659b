/*
 * Serializable request body with optional mobile and code; checkSmsCode defaults false.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class DeactivateAccountReq(
    val mobile: String? = null,
    val code: String? = null,
    val checkSmsCode: Boolean = false,
) : BaseReq()
