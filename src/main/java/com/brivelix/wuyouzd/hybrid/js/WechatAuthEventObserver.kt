/*
 * Forwards each event it is invoked with to ProfileH5Handler.handle, together with the bridge and
 * JsCallback given at construction, and keeps no other state.
 */
package com.brivelix.wuyouzd.hybrid.js

import analytics.event.WechatAuthEvent
import com.meldatra.libbase.hybrid.jsbride.JsCallback

/**
 * Hands each WechatAuthEvent seen after refreshUserInfo to ProfileH5Handler, which answers the page.
 */
internal class WechatAuthEventObserver(
    private val bridge: BriveLixJsBridge,
    private val handler: JsCallback
) : (WechatAuthEvent) -> Unit {
    override fun invoke(event: WechatAuthEvent) {
        ProfileH5Handler.handle(event, bridge, handler)
    }
}
