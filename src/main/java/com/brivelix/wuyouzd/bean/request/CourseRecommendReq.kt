/*
 * Serializable request holding a mutable Long id, with paging handled by PagerReq.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class CourseRecommendReq (
    var  id:Long
) :PagerReq()
