/*
 * Receives WeChat Pay results. The OpenSDK api dispatches the intent to onResp, which posts a
 * WechatPayEvent when errCode is 0 and shows a toast on cancel or on a generic error. Incoming
 * requests are ignored.
 */
package com.brivelix.wuyouzd.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics.event.WechatPayEvent
import com.brivelix.wuyouzd.comm.WechatManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.showMessage

/**
 * 微信支付回调入口
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iwxapi = WechatManager.getApi()
        iwxapi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val iwxapi = WechatManager.getApi()
        iwxapi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(baseResp: BaseResp?) {
        // Only pay responses close the activity. Error codes other than the three handled still
        // finish it, but without any message.
        if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (baseResp.errCode) {
                0 -> EventBus.postEvent(WechatPayEvent())
                BaseResp.ErrCode.ERR_USER_CANCEL -> showMessage("支付取消")
                BaseResp.ErrCode.ERR_COMM -> showMessage("支付失败，请稍后再试")
            }
            finish()
        }
    }
}
