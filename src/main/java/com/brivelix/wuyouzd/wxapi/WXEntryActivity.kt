package com.brivelix.wuyouzd.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import analytics.event.AuthScene
import analytics.event.WechatAuthEvent
import activity.ActivityStack
import appcontext.AppContextHolder
import com.brivelix.wuyouzd.bean.event.WechatMpEvent
import com.brivelix.wuyouzd.bean.other.QrCodeEnvExtra
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.DeepLinkManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.base64Decode
import com.meldatra.libbase.extensions.showMessage
import kotlinx.serialization.SerializationException
import logging.LogHelper
import util.JsonSerializers
import org.json.JSONObject
import kotlin.text.Charsets

/**
 * Wechat callback entry
 * Implements IWXAPIEventHandler to handle wxapi callbacks
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Make sure the API is registered before handling the intent
        WechatManager.register()
        val iwxapi = WechatManager.getApi()
        iwxapi?.handleIntent(intent, this)
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val iwxapi = WechatManager.getApi()
        iwxapi?.handleIntent(intent, this)
    }
    override fun onReq(req: BaseReq?) {
        // WeChat sends a request to us; treat like launching the app
        val message = (req as ShowMessageFromWX.Req).message
        val messageExt = message.messageExt
        DeepLinkManager.pendingLink = messageExt
        var needRestart = false

        try {
            if (!messageExt.isNullOrEmpty()) {
                val jsonObject = JSONObject(messageExt)
                if (jsonObject.has("extra")) {
                    val decodeRaw = jsonObject.get("extra").toString().base64Decode()
                    val decoded = String(decodeRaw, Charsets.UTF_8)
                    val props = try {
                        JsonSerializers.json.decodeFromString(QrCodeEnvExtra.serializer(), decoded)
                    } catch (e: SerializationException) {
                        LogHelper.logError(
                            "SerializationUtils",
                            "Failed to deserialize ${QrCodeEnvExtra::class.simpleName}; error: ${e.message}"
                        )
                        null
                    }
                    val current = TenantConfigManager.getValidCurrentTenant()
                    if (props?.tenantId != null && current?.tenantId != null && props.tenantId != current.tenantId) {
                        LogHelper.logInfo("WXEntryActivity", "onReq switch tenant: ${props.tenantId}")
                        val tenant = TenantInfo.fromExtra(props)
                        TenantConfigManager.saveTenant(tenant)
                        needRestart = true
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.logError("WXEntryActivity", "onReq parse deep link extra error: ${e.message}")
        }

        LogHelper.logInfo("WXEntryActivity", "onReq ext: ${DeepLinkManager.pendingLink}")

        // Check if there are other activities on the stack
        // If so, just go back; otherwise restart main to ensure config loads
        val activityCount = ActivityStack.getActivityCount()
        if (activityCount > 1 && !needRestart) {
            // There are other activities, just handle the deep link
            DeepLinkManager.handleDeepLink(this)
        } else {
            // No other activities on stack, restart from the splash screen
            // Start it from the application context
            val appContext = AppContextHolder.context
            val intent = Intent(appContext, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            appContext.startActivity(intent)
        }
        finish()
    }
    override fun onResp(resp: BaseResp) {
        LogHelper.logInfo("WXEntryActivity", "onResp type: ${resp.type}, errCode: ${resp.errCode}, errStr: ${resp.errStr}, openId: ${resp.openId}, transaction: ${resp.transaction}")
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // Authorization success
                        val authResp = resp as SendAuth.Resp
                        val code = authResp.code
                        val state = authResp.state
                        // 回调时还原为 AuthScene
                        val scene = AuthScene.fromState(state)
                        EventBus.postEvent(WechatAuthEvent(code, scene))
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL,
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        // User cancelled or denied authorization
                        showMessage("登录失败")
                    }
                }
            }
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    val launchMiniProResp = resp as WXLaunchMiniProgram.Resp
                    LogHelper.logInfo("WXEntryActivity", "onResp launchMiniProResp extMsg: ${launchMiniProResp.extMsg}")
                    EventBus.postEvent(WechatMpEvent(launchMiniProResp.extMsg))
                }else{

                    EventBus.postEvent(WechatMpEvent("小程序拉起失败"))
                }

            }
        }
        finish()
    }
}
