/*
 * Serializable request body carrying one nullable code, for kotlinx.serialization encoding.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class LiveUserLoginReq(val code: String?)
