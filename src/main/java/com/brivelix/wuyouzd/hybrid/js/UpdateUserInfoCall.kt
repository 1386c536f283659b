/*
 * Suspending call that sends the code from a WechatAuthEvent to updatePersonalInfo and returns its
 * BaseResponse of UserInfoBean as is; any exception reaches the caller.
 */
package com.brivelix.wuyouzd.hybrid.js

import app.api.AppApiProvider
import com.brivelix.wuyouzd.bean.request.UpdatePersonalInfoReq
import com.brivelix.wuyouzd.bean.response.UserInfoBean
import com.meldatra.libbase.network.base.BaseResponse
import analytics.event.WechatAuthEvent

internal class UpdateUserInfoCall(private val event: WechatAuthEvent) {
    suspend operator fun invoke(): BaseResponse<UserInfoBean> {
        return AppApiProvider.getInstance().updatePersonalInfo(UpdatePersonalInfoReq(event.code))
    }
}
