/*
 * Serializable request body holding one required code string, with no default value.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePersonalInfoReq(val code:String)
