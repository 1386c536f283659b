/*
 * Serializable request payload holding a single non-null userId string for kotlinx.serialization
 * encoding.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class UserPropertyReq(val userId: String)
