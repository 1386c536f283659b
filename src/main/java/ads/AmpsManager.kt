/*
 * Wraps the AMPS ad SDK with one-time initialization, then native and splash ad loads that depend
 * on it. init builds an AMPSInitConfig with PrivacyConfig and hands InitCallback to AMPSSDK.init.
 * Only InitCallback's success path sets the shared initialized flag, so showNativeAd and
 * showSplashAd return early until that callback has run. Both show methods also check their space
 * id and a ConfigManager switch before building AMPSRequestParameters. Native results flow through
 * NativeLoadListener, which renders the first returned ad and hands the rendered view to the
 * caller's adLoad.
 */
package ads

import android.content.Context
import android.view.View

import appcontext.AppContextHolder

import com.brivelix.wuyouzd.comm.ConfigManager

import logging.LogHelper

import util.DeviceIds

import xyz.adscope.amps.AMPSSDK
import xyz.adscope.amps.ad.nativead.AMPSNativeAd
import xyz.adscope.amps.ad.splash.AMPSSplashAd
import xyz.adscope.amps.ad.splash.AMPSSplashLoadEventListener
import xyz.adscope.amps.common.AMPSError
import xyz.adscope.amps.config.AMPSRequestParameters
import xyz.adscope.amps.init.AMPSInitConfig
import xyz.adscope.amps.tool.util.AMPSScreenUtil
import xyz.adscope.amps.config.AMPSPrivacyConfig
import xyz.adscope.amps.init.inter.IAMPSInitCallback
import xyz.adscope.amps.ad.nativead.adapter.AMPSNativeAdExpressListener
import xyz.adscope.amps.ad.nativead.AMPSNativeLoadEventListener
import xyz.adscope.amps.ad.nativead.inter.AMPSNativeAdExpressInfo

object AmpsManager {
    private const val TAG = "ApmsManager"

    private const val AMPS_APP_ID = "YOUR_AMPS_APP_ID"
    private const val AMPS_NATIVE_AD_ID = "YOUR_AMPS_NATIVE_AD_ID"
    private const val AMPS_SPLASH_AD_ID = "YOUR_AMPS_SPLASH_AD_ID"

    @Volatile
    private var initialized = false

    /**
     * Bridges the SDK init result to the caller's lambdas; the flag is set before success runs, so
     * code inside success can already load ads.
     */
    class InitCallback(val success: () -> Unit, val fail: (AMPSError) -> Unit) : IAMPSInitCallback {
        override fun failCallback(ampsError: AMPSError) {
            LogHelper.logError(TAG, "initAMPSSDK failCallback ampsError : $ampsError")
            fail(ampsError)
        }

        override fun successCallback() {
            initialized = true
            LogHelper.logInfo(TAG, "initAMPSSDK successCallback")
            success()
        }

    }

    /**
     * Answers the SDK's privacy queries: every isCanUse switch here returns false, personalization
     * follows the ConfigManager setting, and the Android ID, MAC and OAID values come from
     * DeviceIds.
     */
    class PrivacyConfig : AMPSPrivacyConfig() {
        override fun isCanUseShakeAd(): Boolean {
            return false
        }

        override fun getAndroidId(): String {
            return DeviceIds.androidId()
        }

        override fun isCanUseSimOperator(): Boolean {
            return false
        }

        override fun isCanUseWriteExternal(): Boolean {
            return false
        }

        override fun isCanUseIP(): Boolean {
            return false
        }

        override fun isCanUseWifiState(): Boolean {
            return false
        }

        override fun isCanUseAppList(): Boolean {
            return false
        }

        override fun getMacAddress(): String? {
            return DeviceIds.macAddress(AppContextHolder.context)
        }

        override fun getDevOaid(): String? {
            return DeviceIds.oaid()
        }

        override fun isSupportPersonalized(): Boolean {
            return ConfigManager.isPersonalAdEnabled()
        }

        override fun isCanUseLocation(): Boolean {
            return false
        }

        override fun isCanUseAndroidId(): Boolean {
            return false
        }
    }

    /**
     * Calls exactly one of success or fail: fail with code -1 when the app id is empty, success at
     * once when an earlier init already succeeded, and otherwise whichever one the SDK callback
     * later picks.
     */
    fun init(context: Context, success: () -> Unit, fail: (AMPSError) -> Unit) {
        if (AMPS_APP_ID.isEmpty()) {
            LogHelper.logError(TAG, "initAMPSSDK failCallback ampsError : AMPS_APP_ID is null or empty")
            fail(AMPSError("-1", "AMPS_APP_ID is null or empty"))
        }
        else {
            if (initialized) {
                LogHelper.logInfo(TAG, "initAMPSSDK already initialized")
                success()
            } else AMPSSDK.init(
                context,
                AMPSInitConfig.Builder()
                    .setAppId(AMPS_APP_ID)
                    .setAppName("悦龄生活")
                    .setIsUseSplashPunchLine(true)
                    .setAMPSPrivacyConfig(PrivacyConfig())
                    .build(),
                InitCallback(success, fail)
            )
        }
    }

    /**
     * Handles the result of a native load: the caller's adLoad runs only after an ad renders with
     * a non-null view, and adRemove runs when that ad is closed.
     */
    class NativeLoadListener(val adRemove: () -> Unit, val adLoad: (View) -> Unit) : AMPSNativeLoadEventListener() {
        override fun onAmpsAdLoad(p0: MutableList<AMPSNativeAdExpressInfo>?) {
            LogHelper.logError(TAG, "Native ad onAmpsAdLoad")
            if(null != p0) {
                // Only the first entry is used; for an empty list getOrNull yields null and
                // nothing is rendered.
                val express = p0.getOrNull(0)
                if(express != null) {

                    express.setAMPSNativeAdExpressListener(object: AMPSNativeAdExpressListener() {
                        override fun onAdShow() {
                            LogHelper.logError(TAG, "Native ad onAdShow")
                        }

                        override fun onAdClicked() {
                            LogHelper.logError(TAG, "Native ad onAdClicked")
                        }

                        override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                            LogHelper.logError(TAG, "Native ad onRenderSuccess")
                            if(null != p0) {
                                adLoad(p0)
                            }
                        }

                        override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
                            LogHelper.logError(TAG, "Native ad onRenderFail")
                        }

                        override fun onAdClosed(p0: View?) {
                            LogHelper.logError(TAG, "Native ad onAdClosed")
                            adRemove()
                        }

                    })

                    // The listener is attached before render so that the render result can reach
                    // it and, through it, adLoad.
                    express.render()
                }
            }
        }

        /**
         * A failed load is only logged; neither adLoad nor adRemove is called, so the caller gets
         * no callback at all.
         */
        override fun onAmpsAdFailed(ampsError: AMPSError) {
            LogHelper.logError(TAG, "Native ad onAdError code:${ampsError.code}; message:${ampsError.message}")
        }
    }
    /**
     * Returns silently, with no callback, when the space id is empty, the SDK is not yet
     * initialized or the user-center ad switch is off; otherwise it starts an asynchronous load
     * whose results arrive through NativeLoadListener.
     */
    fun showNativeAd(context: Context, adLoad: (View) -> Unit, adRemove: () -> Unit) {
        if (AMPS_NATIVE_AD_ID.isEmpty()) {
            LogHelper.logError(TAG, "showNativeAd fail AMPS_NATIVE_AD_ID is null or empty")
            return
        }
        if(!initialized) {
            LogHelper.logError(TAG, "showNativeAd fail AMPSSDK is not initialized")
            return
        }
        if(!ConfigManager.isUserCenterAdEnabled()) {
            LogHelper.logError(TAG, "showNativeAd fail userCenterAdSwitch is off")
            return
        }
        // Requests a single ad sized to the screen width, with height 0 and a 5000 timeout.
        AMPSNativeAd(context, AMPSRequestParameters.Builder()
            .setSpaceId(AMPS_NATIVE_AD_ID)
            .setTimeOut(5000).setWidth(AMPSScreenUtil.getScreenWidth(context)).setHeight(0).setAdCount(1).build(), NativeLoadListener(adRemove, adLoad)
        ).loadAd()

    }

    /**
     * Returns null without calling callback when any precondition fails; otherwise it returns the
     * ad whose load has already started, so the caller can hold the instance while callback
     * reports progress.
     */
    fun showSplashAd(context: Context, callback: AMPSSplashLoadEventListener): AMPSSplashAd? {
        if (AMPS_SPLASH_AD_ID.isEmpty()) {
            LogHelper.logError(TAG, "showSplashAd fail AMPS_SPLASH_AD_ID is null or empty")
            return null
        }
        if(!initialized) {
            LogHelper.logError(TAG, "showSplashAd fail AMPSSDK is not initialized")
            return null
        }
        if(!ConfigManager.isSplashAdEnabled()) {
            LogHelper.logError(TAG, "showSplashAd fail splashAdSwitch is off")
            return null
        }

        // Sizes the request to the full display in pixels, for example 1080 by 2400 on such a
        // screen, whereas the native request uses AMPSScreenUtil for the width and height 0.
        val build = AMPSRequestParameters.Builder()
            .setSpaceId(AMPS_SPLASH_AD_ID)
            .setTimeOut(5000)
            .setWidth(context.getResources().displayMetrics.widthPixels)
            .setHeight(context.getResources().displayMetrics.heightPixels)
            .build()

        val ad = AMPSSplashAd(context, build, callback)
        ad.loadAd()
        return ad
    }
}
