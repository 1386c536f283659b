package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * lbs 信息回传
 */
@Serializable
data class LbsInfo(
    val latitude: Double,
    val longitude: Double,
    val address: String,
    val city: String,
    val district: String,
    val province: String,
)
