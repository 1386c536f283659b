/*
 * Wraps the WeChat OpenSDK behind one lazily registered IWXAPI. register creates and registers it
 * once, and the login, webpage share and mini program methods each build a request and hand it to
 * send. Every sender depends on register having run first; until then send logs an error and drops
 * the request. The api field is the only shared state, written under the object lock and read
 * without it.
 */
package com.brivelix.wuyouzd.comm

import analytics.event.AuthScene
import android.content.Context
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.brivelix.wuyouzd.bean.js.WechatMpBean
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import logging.LogHelper

/**
 * 微信 OpenSDK：注册、授权登录、网页分享、拉起小程序
 * 回调经 wxapi/WXEntryActivity、WXPayEntryActivity 返回
 */
object WechatManager {
    private const val TAG = "WechatManager"
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Volatile so that getApi and send, which read without the lock, see the instance stored by
     * register on another thread.
     */
    @Volatile
    private var api: IWXAPI? = null

    /** Registers once; later calls keep the registered api. */
    @Synchronized
    fun register() {
        if (api != null) return
        val wxApi = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), APP_ID, true)
        // The api is stored even when registerApp returns false; that result only reaches the log.
        val registered = wxApi.registerApp(APP_ID)
        api = wxApi
        LogHelper.logInfo(TAG, "registerApp: $registered")
    }

    fun getApi(): IWXAPI? = api

    /** 授权登录，state 带上授权场景，回调时由 [AuthScene.fromState] 还原 */
    fun sendAuthRequest(scene: AuthScene) {
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = scene.name
        }
        send(req)
    }

    /** 分享网页，scene 为 SendMessageToWX.Req 的场景（0 会话、1 朋友圈） */
    fun shareWebpage(
        context: Context,
        title: String,
        description: String,
        imageUrl: String,
        scene: Int,
        url: String
    ) {
        val message = WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            this.description = description
        }
        // The thumbnail is fetched synchronously, so this must run off the main thread.
        if (imageUrl.isNotEmpty()) {
            try {
                // Requests the bitmap at 150 by 150 for the thumbnail; any load failure is logged
                // and the share still goes ahead without a thumbnail.
                message.setThumbImage(Glide.with(context).asBitmap().load(imageUrl).submit(150, 150).get())
            } catch (e: Exception) {
                LogHelper.logError(TAG, "share thumb load failed: ${e.message}")
            }
        }
        val req = SendMessageToWX.Req().apply {
            // Prefixing the current millisecond time gives each share its own transaction string.
            transaction = "webpage${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene
        }
        send(req)
    }

    fun launchMiniProgram(bean: WechatMpBean) {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = bean.userName
            path = bean.path
            extData = bean.extraData
            // Always targets the release build of the mini program, whatever the bean holds.
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        send(req)
    }

    private fun send(req: BaseReq) {
        val wxApi = api ?: run {
            LogHelper.logError(TAG, "sendReq ${req.javaClass.simpleName}: api not registered")
            return
        }
        // The boolean from sendReq is only logged, never returned, so callers cannot tell whether
        // the request was handed off.
        LogHelper.logInfo(TAG, "sendReq ${req.javaClass.simpleName}: ${wxApi.sendReq(req)}")
    }
}
