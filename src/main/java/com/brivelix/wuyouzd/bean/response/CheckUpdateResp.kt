/*
 * Holds an app update check response decoded with kotlinx.serialization, with every field nullable
 * so callers must handle absent values.
 */
package com.brivelix.wuyouzd.bean.response

import app.resource.Platform
import kotlinx.serialization.Serializable

/**
 * When decoded input omits newVersionUrl or forceUpdate, they default to null and false.
 */
@Serializable
data class CheckUpdateResp(
    val platform: Platform?, val latestVersionCode:Int?, val latestVersionName:String?,
    val hadNewVersion:Boolean?, val newVersionTitle:String?, val newVersionInfo:String?,
    val packageName:String?,val packageSize:String?,
    val newVersionUrl:String? = null,val forceUpdate:Boolean? = false
)
