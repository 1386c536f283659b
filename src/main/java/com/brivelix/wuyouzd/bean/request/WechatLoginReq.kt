/*
 * Serializable request that subclasses BaseReq and adds one nullable code string.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class WechatLoginReq(val code: String?) : BaseReq()
