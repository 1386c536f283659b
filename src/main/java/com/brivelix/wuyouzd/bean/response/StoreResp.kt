/*
 * Describes one store as decoded by kotlinx.serialization; every field is nullable and defaults to
 * null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * Because each field has a default, decoding still succeeds when the input omits any key.
 */
@Serializable
data class StoreResp(
    val id: Long ?= null,
    val name: String ?= null,
    val managerNickname: String ?= null,
    val longitude: Double ?= null,
    val latitude: Double ?= null,
    val distance: Double ?= null,
)
