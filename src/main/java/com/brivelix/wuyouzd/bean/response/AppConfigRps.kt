/*
 * Serializable app settings in which every field is a nullable var that defaults to null, so
 * absent keys decode without error.
 */
package com.brivelix.wuyouzd.bean.response

import kotlinx.serialization.Serializable

@Serializable
data class AppConfigRps(
    var x5CoreLink: String? = null,
    var showDramaTab: Boolean? = null,
    var showAiTab: Boolean? = null,
    var showDramaLimitIcp: Boolean? = null,
    var showShortStoryTab: Boolean? = null,
    var shareLink: String? = null,
    var csConfig: CustomerServiceConfig? = null
)
