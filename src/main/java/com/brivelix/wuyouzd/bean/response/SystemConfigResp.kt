package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

/**
 * 创建时间	createTime	string
 * 更新时间	updateTime	string
 * 创建人	creator	string
 * 更新人	updater	string
 * 是否删除	deleted	boolean
 * 编号	id	int64
 * key	configKey	string
 * value	configValue	string
 * 状态	status	int64
 * .覆盖和管理配置参数时的租户id	configTenantId	int64
 * 描述	configDesc	string
 */

@Serializable
data class SystemConfigResp(
    val createTime: String?,
    val updateTime: String?,
    val creator: String?,
    val updater: String?,
    val deleted: Boolean?,
    val id: Long?,
    val configKey: String?,
    val configValue: String?,
    val status: Long?,
    val configTenantId: Long?,
    val configDesc: String?,
)
