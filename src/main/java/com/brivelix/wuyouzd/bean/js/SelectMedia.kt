/*
 * Serializable option set; keys absent from decoded input take the defaults shown, while explicit
 * nulls stay null.
 */
package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

@Serializable
data class SelectMedia(
    val chooseMode: Int? = 0,
    val mode: Int? = 1,
    val isGift: Boolean? = false,
    val maxSelectNum: Int? = 9,
    val crop: Boolean? = false,
    val compress: Boolean? = true
)
