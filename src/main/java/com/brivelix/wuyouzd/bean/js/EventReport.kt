/*
 * Serializable report carrying an event id and optional string parameters.
 */
package com.brivelix.wuyouzd.bean.js

import kotlinx.serialization.Serializable

/**
 * params falls back to null when absent from decoded input.
 */
@Serializable
data class EventReport(
    /**
     * 需要上报的事件id
     */
    val eventId: String?,
    /**
     * 需要上报的参数
     */
    val params: Map<String, String>? = null
)
