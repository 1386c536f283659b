/*
 * Receives ad lifecycle callbacks from the DJX SDK and writes one log line per callback, holding
 * the callback name and its raw arguments. Every override calls the IDJXAdListener base version
 * first and logs afterwards, so the base behaviour still runs. The two failure callbacks go
 * through LogHelper.logError, and the others go to Log.d at debug level. No state is kept between
 * callbacks, so the order in which the SDK fires them does not matter here.
 */
package djx.listeners

import android.util.Log
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import logging.LogHelper

class AdListener : IDJXAdListener() {
    override fun onDJXAdRequest(map: MutableMap<*, *>?) {
        super.onDJXAdRequest(map)
        Log.d(TAG, "onDJXAdRequest: $map")
    }

    override fun onDJXAdFillFail(map: MutableMap<*, *>?) {
        super.onDJXAdFillFail(map)
        LogHelper.logError(TAG, "onDJXAdFillFail: $map")
    }

    override fun onDJXAdRequestSuccess(map: MutableMap<*, *>?) {
        super.onDJXAdRequestSuccess(map)
        Log.d(TAG, "onDJXAdRequestSuccess: $map")
    }

    /**
     * The error code and message are logged together with the map, so a failed request can be told
     * apart from a fill failure.
     */
    override fun onDJXAdRequestFail(code: Int, msg: String?, map: MutableMap<*, *>?) {
        super.onDJXAdRequestFail(code, msg, map)
        LogHelper.logError(TAG, "onDJXAdRequestFail: $code, $msg, $map")
    }

    override fun onDJXAdShow(map: MutableMap<*, *>?) {
        super.onDJXAdShow(map)
        Log.d(TAG, "onDJXAdShow: $map")
    }

    override fun onDJXAdClicked(map: MutableMap<*, *>?) {
        super.onDJXAdClicked(map)
        Log.d(TAG, "onDJXAdClicked: $map")
    }

    override fun onDJXAdPlayPause(map: MutableMap<*, *>?) {
        super.onDJXAdPlayPause(map)
        Log.d(TAG, "onDJXAdPlayPause: $map")
    }

    override fun onDJXAdPlayContinue(map: MutableMap<*, *>?) {
        super.onDJXAdPlayContinue(map)
        Log.d(TAG, "onDJXAdPlayContinue: $map")
    }

    override fun onDJXAdPlayStart(map: MutableMap<*, *>?) {
        super.onDJXAdPlayStart(map)
        Log.d(TAG, "onDJXAdPlayStart: $map")
    }

    override fun onDJXAdPlayComplete(map: MutableMap<*, *>?) {
        super.onDJXAdPlayComplete(map)
        Log.d(TAG, "onDJXAdPlayComplete: $map")
    }

    override fun onSkippedVideo(map: MutableMap<*, *>?) {
        super.onSkippedVideo(map)
        Log.d(TAG, "onSkippedVideo: $map")
    }

    override fun onRewardVerify(map: MutableMap<*, *>?) {
        super.onRewardVerify(map)
        Log.d(TAG, "onRewardVerify: $map")
    }

    companion object {
        /**
         * Shared tag for both the Log.d lines and the LogHelper.logError lines.
         */
        const val TAG = "AdListener"
    }

}
