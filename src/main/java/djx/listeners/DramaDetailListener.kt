/*
 * Receives drama-detail callbacks from the DJX SDK and logs each one under a single tag. These
 * include request results, page and drama switches, video play, pause and seek, and unlock-dialog
 * actions. Each void override runs the IDJXDramaListener base version first and logs afterwards.
 * Only request failures go through LogHelper.logError, and all other callbacks are logged with
 * Log.d. Nothing is stored, so the handlers do not depend on one another or on call order.
 */
package djx.listeners

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import logging.LogHelper

class DramaDetailListener : IDJXDramaListener() {
    override fun onDJXRequestStart(map: MutableMap<*, *>?) {
        super.onDJXRequestStart(map)
        Log.d(TAG, "onDJXRequestStart: $map")
    }

    override fun onDJXRequestSuccess(list: MutableList<*>?) {
        super.onDJXRequestSuccess(list)
        Log.d(TAG, "onDJXRequestSuccess: $list")
    }

    /**
     * Request failures are logged as errors with the code, the message and the map, unlike the
     * debug-level request start and success.
     */
    override fun onDJXRequestFail(code: Int, msg: String?, map: MutableMap<*, *>?) {
        super.onDJXRequestFail(code, msg, map)
        LogHelper.logError(TAG, "onDJXRequestFail: $code, $msg, $map")
    }

    override fun onDJXPageChange(position: Int, map: MutableMap<*, *>?) {
        super.onDJXPageChange(position, map)
        Log.d(TAG, "onDJXPageChange: $position, $map")
    }

    override fun onDJXVideoContinue(map: MutableMap<*, *>?) {
        super.onDJXVideoContinue(map)
        Log.d(TAG, "onDJXVideoContinue: $map")
    }

    override fun onDJXVideoPause(map: MutableMap<*, *>?) {
        super.onDJXVideoPause(map)
        Log.d(TAG, "onDJXVideoPause: $map")
    }

    override fun onDJXVideoOver(map: MutableMap<*, *>?) {
        super.onDJXVideoOver(map)
        Log.d(TAG, "onDJXVideoOver: $map")
    }

    override fun onRewardDialogShow(map: MutableMap<*, *>?) {
        super.onRewardDialogShow(map)
        Log.d(TAG, "onRewardDialogShow: $map")
    }

    override fun onUnlockDialogAction(action: String?, map: MutableMap<*, *>?) {
        super.onUnlockDialogAction(action, map)
        Log.d(TAG, "onUnlockDialogAction: $action, $map")
    }

    /**
     * This callback has no arguments, so the log line carries only the callback name.
     */
    override fun onDJXClose() {
        super.onDJXClose()
        Log.d(TAG, "onDJXClose: ")
    }

    override fun onDJXVideoPlay(map: MutableMap<*, *>?) {
        super.onDJXVideoPlay(map)
        Log.d(TAG, "onDJXVideoPlay: $map")
    }

    override fun onDJXVideoCompletion(map: MutableMap<*, *>?) {
        super.onDJXVideoCompletion(map)
        Log.d(TAG, "onDJXVideoCompletion: $map")
    }

    /**
     * Position and time are logged as plain numbers, with no unit conversion.
     */
    override fun onDJXSeekTo(position: Int, time: Long) {
        super.onDJXSeekTo(position, time)
        Log.d(TAG, "onDJXSeekTo: $position, $time")
    }

    override fun onDurationChange(duration: Long) {
        super.onDurationChange(duration)
        Log.d(TAG, "onDurationChange: $duration")
    }

    override fun onDramaGalleryShow(map: MutableMap<*, *>?) {
        super.onDramaGalleryShow(map)
        Log.d(TAG, "onDramaGalleryShow: $map")
    }

    override fun onDramaGalleryClick(map: MutableMap<*, *>?) {
        super.onDramaGalleryClick(map)
        Log.d(TAG, "onDramaGalleryClick: $map")
    }

    override fun onDramaSwitch(map: MutableMap<*, *>?) {
        super.onDramaSwitch(map)
        Log.d(TAG, "onDramaSwitch: $map")
    }

    /**
     * Unlike the other overrides, this one logs before delegating, and it returns the base result
     * unchanged, so any view or null comes from IDJXDramaListener.
     */
    override fun createCustomView(container: ViewGroup?, map: MutableMap<*, *>?): View? {
        Log.d(TAG, "createCustomView: $map")
        return super.createCustomView(container, map)
    }

    companion object {
        /**
         * Tag shared by the debug lines and the error line in this listener.
         */
        const val TAG = "DramaDetailListener"
    }

}
