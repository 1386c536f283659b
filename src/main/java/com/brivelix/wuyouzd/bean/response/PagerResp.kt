/*
 * Generic serializable page of results: a total count plus items of type T, both defaulting to
 * null when absent.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class PagerResp<T>(
    var total: Long? = null,
    var list: List<T>? = null,
)
