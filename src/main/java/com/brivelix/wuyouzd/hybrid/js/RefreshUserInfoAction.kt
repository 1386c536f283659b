/*
 * No-argument action whose sole effect is calling showLoading on the given bridge.
 */
package com.brivelix.wuyouzd.hybrid.js

internal class RefreshUserInfoAction(private val bridge: BriveLixJsBridge) : (() -> Unit) {
    override fun invoke() {
        bridge.showLoading()
    }
}
