/*
 * Reacts to a WechatAuthEvent. For the PROFILE_H5 scene only, it runs an IO request that updates
 * user info, with refresh, error and success handlers bound to the bridge and the JS handler.
 */
package com.brivelix.wuyouzd.hybrid.js

import analytics.event.AuthScene
import analytics.event.WechatAuthEvent
import com.meldatra.libbase.extensions.requestIo
import com.meldatra.libbase.hybrid.jsbride.JsHandler

internal object ProfileH5Handler {
    internal fun handle(it: Any, bridge: BriveLixJsBridge, handler: JsHandler) =
        (it as WechatAuthEvent).also{ wechatAuthEvent ->
            if (wechatAuthEvent.scene == AuthScene.PROFILE_H5) {
                requestIo(
                    { UpdateUserInfoCall(wechatAuthEvent)() },
                    RefreshUserInfoAction(bridge),
                    UpdateUserInfoErrorHandler(bridge),
                    success = UpdateUserInfoSuccessHandler(bridge, handler)
                )
            }
        }

}
