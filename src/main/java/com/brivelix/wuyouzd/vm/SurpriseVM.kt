/*
 * Claims a surprise coupon and reports progress through an integer callback instead of a flow,
 * showing user messages itself via showMessage.
 */
package com.brivelix.wuyouzd.vm

import app.api.AppApiProvider
import com.brivelix.wuyouzd.bean.request.TakeCouponReq
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.viewmodel.BaseViewModel
import logging.LogHelper

class SurpriseVM : BaseViewModel() {

    /**
     * resultCallback: 1 开始请求，2 失败，3 成功
     */
    fun pickUpCoupon(id: Long?, resultCallback: (Int) -> Unit) {
        // A null id fails fast with 2 and makes no network request, so the caller gets a final
        // state without ever receiving 1.
        if (id == null) {
            LogHelper.logError("SurpriseDialog", "doPickUp#welfareCouponId list is null or empty.")
            resultCallback(2)
            return
        }

        request(
            { AppApiProvider.getInstance().takeSurpriseCoupons(TakeCouponReq(id)) },
            {
                resultCallback(1)
            },
            { e ->
                if (e.code == 500) {
                    showMessage(e.msg)
                } else {
                    showMessage("领取失败，请稍后再试！")
                }
                resultCallback(2)
                LogHelper.logError("SurpriseDialog", "doPickUp result exception. msg: ${e.msg}")
            },
            {
                showMessage("领券成功，可前往我的-优惠券查看")
                resultCallback(3)
            }
        )
    }

}
