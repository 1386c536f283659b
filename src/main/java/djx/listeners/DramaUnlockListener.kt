/*
 * Runs a drama unlock through a rewarded video ad. unlockFlowStart confirms an ad-based unlock,
 * and the drama SDK then calls showCustomAd, which shows a loading dialog on the top activity and
 * loads a reward video. When the video is cached, RewardVideoLoadListener registers this object
 * for activity lifecycle callbacks for five seconds and shows the ad, so an activity created in
 * that window gets a close button from addCloseView. The fields rewardVerified and callback carry
 * the reward outcome between the ad callbacks, the close button and onSkippedVideo. Start and end
 * events are also forwarded to the optional wrapped listener.
 */
package djx.listeners

import activity.ActivityStack
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import appcontext.AppContextHolder
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.csj.view.RewardVideoCloseView
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.CustomAdCallback
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockCallback
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.meldatra.libbase.extensions.getStatusBarHeight
import com.meldatra.libbase.extensions.isActivityUnavailable
import com.meldatra.libbase.extensions.postMain
import com.meldatra.libbase.extensions.showMessage
import dialog.DialogHelper
import logging.LogHelper.logDebug as logd
import logging.LogHelper.logError as loge
import util.dp

/**
 * source is put into the unlock info built in unlockFlowStart. listener, when present, is told of
 * flow start and end after this class has handled them.
 */
class DramaUnlockListener(
    val source: Int,
    val listener: IDJXDramaUnlockListener?
) : IDJXDramaUnlockListener, Application.ActivityLifecycleCallbacks {

    /**
     * Reset to false at each showCustomAd and set only by onRewardArrived. The close button and
     * onSkippedVideo read it to decide which result to report.
     */
    private var rewardVerified = false
    private var dialog: Dialog? = null
    /**
     * Holds the callback from the latest showCustomAd, because the close button is built outside
     * the load listener and reports through it.
     */
    private var callback: CustomAdCallback? = null
    /**
     * Returns early while a dialog is showing, so repeated calls don't stack dialogs.
     */
    private fun showDialog(activity: Activity, msg: String, cancel: Boolean = true) {
        if (dialog?.isShowing == true) {
            return
        }
        dialog = DialogHelper.createDialog(activity, msg, cancel)
        dialog!!.show()
    }

    /**
     * Keeps the reference after dismissing; the next showDialog replaces it.
     */
    private fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Reports a failed reward at once when there is no usable top activity. Otherwise the result
     * arrives later from RewardAdListener or from the close button.
     */
    override fun showCustomAd(drama: DJXDrama, callback: CustomAdCallback) {
        rewardVerified = false
        this.callback = callback
        val activity = ActivityStack.getTopActivity()
        if (isActivityUnavailable(activity)) {
            Log.e(TAG, "showCustomAd: 当前activity已销毁,无法展示广告")
            showMessage("当前页面已销毁,无法展示广告")
            callback.onRewardVerify(DJXRewardAdResult(false))
            return
        }
        showDialog(activity!!, "加载广告中...")
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        // The orientation value and the mediation extra object are passed to the ad SDK as given.
        val adSlot = AdSlot.Builder()
            // 穿山甲激励广告广告位id
            .setCodeId("REWARD_AD_CODE_ID")
            // 穿山甲激励广告广告位方向
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("pangle", "pangleRewardCustomData")
                    .build()
            )
            .build()
        // The load listener holds this instance, the callback and the activity, so it can later
        // dismiss the dialog and show the ad on that same activity.
        mTTAdNative.loadRewardVideoAd(
            adSlot,
            RewardVideoLoadListener(this, callback, activity),
        )
    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        status: UnlockErrorStatus?,
        extra: MutableMap<String, Any>?
    ) {
        Log.d(TAG, "unlockFlowEnd: $drama")
        listener?.unlockFlowEnd(drama, status, extra)
    }

    /**
     * Confirms at once with METHOD_AD, so the SDK moves on to showCustomAd. The wrapped listener
     * is told afterwards and receives the same callback.
     */
    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: UnlockCallback,
        extra: MutableMap<String, Any>?
    ) {
        callback.onConfirm(
            DJXDramaUnlockInfo(
                drama.id,
                source,
                DJXDramaUnlockMethod.METHOD_AD,
                false
            )
        )
        Log.d(TAG, "unlockFlowStart: $drama")
        listener?.unlockFlowStart(drama, callback, extra)
    }

    private class RewardVideoLoadListener(
        private val dramaUnlockListener: DramaUnlockListener,
        private val callback: CustomAdCallback,
        private val activity: Activity,
    ) : TTAdNative.RewardVideoAdListener {
        private var rewardVideoAd: TTRewardVideoAd? = null
        /**
         * A load failure dismisses the loading dialog and reports through onError rather than
         * onRewardVerify.
         */
        override fun onError(code: Int, message: String) {
            loge(TAG, "onError: code=$code, message=$message")
            dramaUnlockListener.dismissDialog()
            callback.onError()
            showMessage("广告加载异常，请稍后再试")
        }

        /**
         * Only stores the ad and wires one RewardAdListener for both normal play and play-again.
         * Showing waits for onRewardVideoCached.
         */
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
            rewardVideoAd = ad
            val adListener = RewardAdListener(callback, this, dramaUnlockListener)
            rewardVideoAd?.setRewardAdInteractionListener(adListener)
            rewardVideoAd?.setRewardPlayAgainInteractionListener(adListener)

        }

        override fun onRewardVideoCached() {
        }

        /**
         * Registers before showing, so the onActivityCreated of the activity opened by the ad is
         * seen.
         */
        override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd) {
            // 只在广告缓存完成后注册Activity生命周期回调和添加关闭按钮
            (AppContextHolder.context as Application).registerActivityLifecycleCallbacks(
                dramaUnlockListener
            )

            try {
                // After 5000 ms the registration is removed, so later activities get no close
                // button.
                postMain(5_000L) {
                    (AppContextHolder.context as Application).unregisterActivityLifecycleCallbacks(
                        dramaUnlockListener
                    )
                }
            } catch (e: Exception) {
                loge(TAG, "registerActivityLifecycleCallbacks error: ${e.message}")
            }

            rewardVideoAd?.showRewardVideoAd(activity)
            dramaUnlockListener.dismissDialog()
        }

        class RewardAdListener(
            private val callback: CustomAdCallback,
            private val loader: RewardVideoLoadListener,
            private val dramaUnlockListener: DramaUnlockListener
        ) : TTRewardVideoAd.RewardAdInteractionListener {

            override fun onAdShow() {
                logd(TAG, "onAdShow: ")
                // Falls back to an empty string when any link in the chain is null.
                val ecpm = loader.rewardVideoAd?.mediationManager?.showEcpm?.ecpm ?: ""
                callback.onShow(ecpm)
            }

            override fun onAdVideoBarClick() {
                Log.d(TAG, "onAdVideoBarClick: ")
            }

            override fun onAdClose() {
                logd(TAG, "onAdClose: ")
            }

            override fun onVideoComplete() {
                Log.d(TAG, "onVideoComplete: ")
            }

            override fun onVideoError() {
                logd(TAG, "onVideoError: ")
                // A playback error reports a failed reward.
                callback.onRewardVerify(DJXRewardAdResult(false))
            }

            /**
             * Left empty; the reward result is taken from onRewardArrived instead.
             */
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }

            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle?
            ) {
                logd(
                    TAG,
                    "onRewardArrived: isRewardValid=$isRewardValid, rewardType=$rewardType, extraInfo=$extraInfo"
                )
                // Stored before reporting, so a later skip or close-button tap reports the same
                // value.
                dramaUnlockListener.rewardVerified = isRewardValid
                callback.onRewardVerify(DJXRewardAdResult(isRewardValid))
                if (isRewardValid) {
                    try {
                        // 移除关闭按钮
                        val activity = ActivityStack.getTopActivity()
                        val rootView =
                            activity?.findViewById<FrameLayout>(android.R.id.content)
                        val closeView =
                            rootView?.findViewById<RewardVideoCloseView>(R.id.view_reward_video_close)
                        rootView?.removeView(closeView)
                        showMessage("奖励已到账，您可点击跳过按钮继续观看")
                    } catch (e: Exception) {
                        loge(
                            TAG,
                            "onRewardArrived->remove reward view error: ${e.message} "
                        )
                    }
                }
            }

            override fun onSkippedVideo() {
                logd(TAG, "onSkippedVideo: ")
                // Reports failure only when no valid reward arrived. A valid reward was already
                // reported in onRewardArrived.
                if (!dramaUnlockListener.rewardVerified) {
                    callback.onRewardVerify(DJXRewardAdResult(false))
                }
            }

        }
    }

    /**
     * Posting to the decor view delays addCloseView until after onCreate has set the content view.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            // 添加关闭按钮
            activity.window.decorView.post {
                addCloseView(activity)
            }
        } catch (e: Exception) {
            loge(TAG, "add close view error: ${e.message}")
        }
    }

    /**
     * Adds a close button to the top-right of the activity's content frame, tagged with
     * R.id.view_reward_video_close so onRewardArrived can find and remove it.
     */
    private fun addCloseView(activity: Activity) {
        val rootView: ViewGroup =
            activity.findViewById<FrameLayout>(android.R.id.content)
        val closeView =
            RewardVideoCloseView(activity).apply {
                id = R.id.view_reward_video_close
                // Reports the current rewardVerified and finishes the activity. For example, a tap
                // before any reward reports false and shows the re-watch message.
                setOnCloseClickListener {
                    this@DramaUnlockListener.callback?.onRewardVerify(
                        DJXRewardAdResult(this@DramaUnlockListener.rewardVerified)
                    )
                    if (!this@DramaUnlockListener.rewardVerified) {
                        showMessage("奖励未领取，请重新观看广告")
                    }
                    activity.finish()
                }
            }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP or Gravity.END
            // Places the button 10dp below the status bar.
            topMargin = getStatusBarHeight() + 10.dp
            rightMargin = 5.dp
        }
        closeView.layoutParams = params
        rootView.addView(closeView)
    }

    companion object {
        private const val TAG = "DramaUnlockListener"
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and do nothing here.
     */
    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }
}
