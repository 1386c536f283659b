/*
 * Serializable request that extends PagerReq and adds a name, longitude and latitude, each
 * defaulting to null.
 */
package com.brivelix.wuyouzd.bean.request

import kotlinx.serialization.Serializable

@Serializable
data class StoreListReq(val name: String? = null, val longitude: Double? = null, val latitude: Double? = null):PagerReq()
