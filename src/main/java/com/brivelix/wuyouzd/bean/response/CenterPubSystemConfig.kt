/*
 * Models one serializable configuration entry: a key and value with its status, description,
 * deletion flag and audit fields.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * With default Json settings every property is still required despite being nullable, because none
 * has a default value.
 */
@Serializable
data class CenterPubSystemConfig(
    val createTime: String?,
    val updateTime: String?,
    val creator: String?,
    val updater: String?,
    val deleted: Boolean?,
    val id: Long?,
    val configKey: String?,
    val configValue: String?,
    val status: Long?,
    val configDesc: String?,
)
