/*
 * Serializable reply with a report flag that defaults to false and a nullable reportId.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class LogReportCheckResp(
    val report: Boolean? = false,
    val reportId: Long? = null
)
