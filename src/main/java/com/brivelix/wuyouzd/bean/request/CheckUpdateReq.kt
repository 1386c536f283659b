/*
 * Serializable request carrying one SettingsSection scene value, plus whatever BaseReq
 * contributes.
 */
package com.brivelix.wuyouzd.bean.request

import enums.SettingsSection
import kotlinx.serialization.Serializable

@Serializable
data class CheckUpdateReq(
   val scene:SettingsSection
) : BaseReq()
