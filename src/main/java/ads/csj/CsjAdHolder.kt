/*
 * Sets up the TTAdSdk with a privacy controller built from the personal-ad setting, starts it, and
 * loads and renders a single express feed ad. The start result goes to DjxManager.onPrivacyResult
 * first and then to the caller's optional callback. A feed request runs from the activity check
 * through loadFeedAd with a one-ad slot to FeedLoadListener, then renderFeedAd, which attaches the
 * dislike callback and renders only express mediation ads. ExpressRenderListener finally hands the
 * ad and its view to the caller. Failures at each stage are only logged, and onAdLoad is not
 * called for them.
 */
package ads.csj

import android.app.Activity
import android.app.Application
import android.view.View
import app.djx.DjxManager
import com.brivelix.wuyouzd.comm.ConfigManager
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.meldatra.libbase.extensions.isActivityUnavailable
import logging.LogHelper
import util.DeviceIds

object CsjAdHolder {

    /**
     * The flag is passed into the mediation privacy config. True marks limit-personal-ads and turns
     * programmatic-recommend off.
     */
    fun createCustomController(limitAd: Boolean): TTCustomController {
        // Each call builds a new controller, and the flag stays fixed for that instance's
        // lifetime.
        return PrivacyController(limitAd)
    }

    /**
     * Answers the SDK's device-data queries: most capability checks return false and IMEI is
     * withheld. OAID and Android ID are taken from DeviceIds, while the MAC address and audio
     * permission defer to the base class.
     */
    private class PrivacyController(
        private val limitAd: Boolean
    ) : TTCustomController() {

        override fun isCanUseWifiState(): Boolean {
            return false
        }

        override fun getMacAddress(): String? {
            return super.getMacAddress()
        }

        override fun getDevImei(): String? {
            return null
        }

        override fun getDevOaid(): String? {
            return DeviceIds.oaid()
        }

        override fun getAndroidId(): String? {
            return DeviceIds.androidId()
        }

        override fun isCanUsePhoneState(): Boolean {
            return false
        }

        override fun isCanUseWriteExternal(): Boolean {
            return false
        }

        override fun isCanUseAndroidId(): Boolean {
            return false
        }

        override fun alist(): Boolean {
            return false
        }

        override fun isCanUseLocation(): Boolean {
            return false
        }

        override fun isCanUsePermissionRecordAudio(): Boolean {
            return super.isCanUsePermissionRecordAudio()
        }

        override fun userPrivacyConfig(): Map<String, String> {
            return mapOf(Pair("mcod", "0"))
        }

        override fun getMediationPrivacyConfig(): MediationPrivacyConfig {
            // A new PrivacyConfig is built on every call from the same fixed flag.
            return PrivacyConfig(limitAd)
        }

        /**
         * The overrides return opposite values of the same flag, so the two settings always switch together.
         */
        private class PrivacyConfig(
            private val limitAd: Boolean
        ) : MediationPrivacyConfig() {

            override fun isLimitPersonalAds(): Boolean {
                return limitAd
            }

            override fun isProgrammaticRecommend(): Boolean {
                return !limitAd
            }

            /**
             * This returns false whatever limitAd is.
             */
            override fun isCanUseOaid(): Boolean {
                return false
            }

        }
    }

    /**
     * The personal-ad setting is read once here and inverted, so the controller keeps the value
     * seen at this call.
     */
    fun init(application: Application) {
        TTAdSdk.init(
            application,
            TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName("示例应用")
                .titleBarTheme(1)
                .useMediation(true)
                .debug(false)
                .supportMultiProcess(true)
                .customController(createCustomController(!ConfigManager.isPersonalAdEnabled()))
                .build()
        )
    }

    fun startSdk(callback: TTAdSdk.Callback?) {
        // The caller's callback may be null, and SdkInitCallback then only reports the privacy
        // result and logs.
        TTAdSdk.start(SdkInitCallback(callback))
    }


    /**
     * On both outcomes DjxManager is told first, then the caller, and logging comes last.
     */
    private class SdkInitCallback(private val callback: TTAdSdk.Callback?) : TTAdSdk.Callback {

        override fun success() {
            DjxManager.onPrivacyResult(true)
            callback?.success()
            LogHelper.logInfo("CsjAdHolder", "TTAdSdk async init success")
        }

        override fun fail(i: Int, s: String?) {
            DjxManager.onPrivacyResult(false)
            callback?.fail(i, s)
            LogHelper.logError("CsjAdHolder", "TTAdSdk async init fail, code = $i msg = $s")
        }
    }

    /**
     * Requests one feed ad for the given code id and accepted image size. onAdLoad runs later and
     * only after a successful express render; if the activity is unavailable, nothing is requested
     * and neither callback runs.
     */
    fun loadFeedAd2(
        activity: Activity,
        adId: String,
        imageWidth: Int,
        imageHeight: Int,
        closeFunction: (() -> Unit)?,
        onAdLoad: (ad: TTNativeAd, view: View) -> Unit
    ) {
        if (isActivityUnavailable(activity)) {
            LogHelper.logError("CsjAdHolder", "loadFeedAd fail, activity is destroy")
            return
        }
        // A new TTAdNative bound to this activity is created on every call.
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(
            AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(1)
                .build(),
            FeedLoadListener(activity, closeFunction, onAdLoad)
        )
    }

    /**
     * Carries the activity and both caller callbacks from the load step into renderFeedAd.
     */
    private class FeedLoadListener(
        private val activity: Activity,
        private val closeFunction: (() -> Unit)?,
        private val function: (ad: TTNativeAd, view: View) -> Unit,
    ) : TTAdNative.FeedAdListener {

        /**
         * Load errors are only logged, and neither caller callback is invoked.
         */
        override fun onError(errCode: Int, errMsg: String?) {
            LogHelper.logDebug("CsjAdHolder", "feed load fail, errCode: $errCode, errMsg: $errMsg")
        }

        override fun onFeedAdLoad(ads: MutableList<TTFeedAd?>?) {
            if (ads.isNullOrEmpty()) {
                LogHelper.logError("CsjAdHolder", "feed load success, but list is null")
            } else {
                LogHelper.logDebug("CsjAdHolder", "feed load success")
                // Only the first ad is used, matching setAdCount(1). The !! throws if that first
                // element is null.
                val ad = ads[0]!!
                renderFeedAd(activity, ad, closeFunction, function)
            }
        }

    }


    /**
     * 不喜欢操作回调
     */
    private class DislikeCallback(private val function: (() -> Unit)?) :
        TTAdDislike.DislikeInteractionCallback {

        /**
         * Every selection invokes the close function, whatever value or enforce is, and does
         * nothing when it is null.
         */
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            LogHelper.logInfo("CsjAdHolder", "feed ad onSelected: $value")
            function?.invoke()
        }

        override fun onCancel() {}

        override fun onShow() {}

    }

    /**
     * When mediationManager is null, nothing is rendered and nothing is logged. For non-express
     * ads only an error is logged, so the caller gets no view.
     */
    private fun renderFeedAd(
        activity: Activity,
        ad: TTFeedAd,
        closeFunction: (() -> Unit)?,
        function: (TTNativeAd, View) -> Unit
    ) {
        ad.setDislikeCallback(activity, DislikeCallback(closeFunction))
        val mediationManager = ad.mediationManager
        if (mediationManager != null) {
            if (mediationManager.isExpress) {
                // The listener is set before render() so that the render result callbacks reach
                // it.
                ad.setExpressRenderListener(ExpressRenderListener(ad, function))
                ad.render()
            } else {
                LogHelper.logError("CsjAdHolder", "showFeedAd 自渲染广告暂不支持")
            }
        }
    }

    private class ExpressRenderListener(
        private val ad: TTFeedAd,
        private val function: (ad: TTNativeAd, view: View) -> Unit,
    ) : MediationExpressRenderListener {

        override fun onAdClick() {
            LogHelper.logInfo("CsjAdHolder", "feed ad onAdClick")
        }

        override fun onAdShow() {
            LogHelper.logInfo("CsjAdHolder", "feed ad onAdShow")
        }

        override fun onRenderFail(view: View?, s: String?, i: Int) {
            LogHelper.logError("CsjAdHolder", "feed ad onRenderFail: $s, code: $i")
        }

        /**
         * If the SDK passes a null view, ad.adView is used instead. The caller is skipped only
         * when both are null.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
            if (view == null) {
                if (ad.adView == null) {
                    LogHelper.logError("CsjAdHolder", "feed ad onRenderSuccess but view is null")
                } else {
                    LogHelper.logInfo("CsjAdHolder", "feed ad onRenderSuccess with adView")
                    function.invoke(ad, ad.adView!!)
                }
            } else {
                LogHelper.logInfo("CsjAdHolder", "feed ad onRenderSuccess")
                function.invoke(ad, view)
            }
        }

    }

}
