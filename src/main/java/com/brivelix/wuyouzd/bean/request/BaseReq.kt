/*
 * Gathers device and app identity into a serializable request base: Android ID, OS, manufacturer,
 * model, channel, OAID, device ID, ABIs, user agent, and package, build and signing details. Being
 * open, it can be extended so subclasses carry these fields alongside their own.
 */
package com.brivelix.wuyouzd.bean.request

import android.os.Build
import appcontext.AppContextHolder
import app.resource.Platform
import kotlinx.serialization.Serializable
import media.picker.AppDebugInfo
import util.AppSignUtil
import util.DeviceIds

/**
 * Kotlin evaluates each default every time an argument is omitted, so device lookups and the
 * signature read run on each construction; pkgSign and ua read AppContextHolder.context.
 */
@Serializable
open class BaseReq(
    var androidId: String = DeviceIds.androidId(),
    var platform: Platform? = Platform.ANDROID,
    var osVersion: String? = Build.VERSION.RELEASE,
    var channel: String? = AppDebugInfo.getChannel(),
    var brand: String? = Build.MANUFACTURER,
    var model: String? = Build.MODEL,
    var oaid: String? = DeviceIds.oaid(),
    var deviceId: String? = DeviceIds.deviceId(),
    var packageName: String? = "com.brivelix.wuyouzd",
    var versionCode: String? = "1280",
    var versionName: String? = "1.2.8",
    var pkgDate: String? = "202603290127",
    var pkgSign: String? = AppSignUtil.signature(AppContextHolder.context),
    var supportedAbis: List<String>? = DeviceIds.abis().toList(),
    var ua: String? = DeviceIds.userAgent(AppContextHolder.context)
) {

}
