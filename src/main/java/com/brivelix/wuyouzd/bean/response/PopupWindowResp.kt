package com.brivelix.wuyouzd.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A promotion popup (get-all-popup). validPage is the tab it belongs to; among several, the lowest
 * priority is shown. jumpTo holds the course, article or video id for those jump types.
 */
@Serializable
@Parcelize
data class PopupWindowResp(
    val id: Long? = null,
    val name: String? = null,
    val preView: String? = null,            // 封面图
    val jumpType: Int? = null,
    val jumpUrl: String? = null,
    val jumpTo: String? = null,
    val validPage: Int? = null,
    val priority: Int? = null,
    val frequency: Int? = null,
    val activityStartTime: Long? = null,
    val activityEndTime: Long? = null
) : Parcelable
