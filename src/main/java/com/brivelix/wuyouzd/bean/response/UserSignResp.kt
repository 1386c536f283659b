/*
 * Serializable sign-in payload: remedy count, daily records and tasks, each of which may be null.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class UserSignResp(
    val residueRemedyNumber:Int?,
    val signInRecordInfo: MutableList<SignDailyRecordInfo>?,
    val dailyTaskInfo: MutableList<SignTaskInfo>?
)
