/*
 * Runs a suspend block with the bridge's current activity; getSafeActivity must return non-null at
 * the time of the call.
 */
package com.brivelix.wuyouzd.hybrid.js

import com.meldatra.libbase.view.base.BaseActivity

internal object LifecycleLaunchBlock {
    // 以当前页面Activity执行block
    suspend fun runWithActivity(
        bridge: BriveLixJsBridge,
        block: suspend (BaseActivity<*>)->Unit
    ) {
        bridge.getSafeActivity()!!.also{activity ->
            block(activity)
        }
    }
}
