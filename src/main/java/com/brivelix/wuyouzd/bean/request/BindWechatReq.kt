/*
 * Serializable holder for a single required, non-null code string, with no default.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class BindWechatReq(val code: String) {
    companion object
}
