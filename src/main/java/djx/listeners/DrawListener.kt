/*
 * Logs each event from the drama draw feed after calling the superclass version, so the SDK's
 * default handling is kept. Request failures go through the LogHelper error logger, and every
 * other event goes through Log.d under the HHLDrawListener tag. No event changes state or returns
 * anything beyond what the superclass gives.
 */
package djx.listeners

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import logging.LogHelper.logError as loge

class DrawListener : IDJXDrawListener() {
    /**
     * Returns the superclass result unchanged, so no view of its own is supplied.
     */
    override fun createCustomView(parent: ViewGroup?, extra: MutableMap<String, Any>?): View? {
        Log.d(TAG, "createCustomView: $extra")
        return super.createCustomView(parent, extra)
    }

    /**
     * Calls super before logging, as every other override here does.
     */
    override fun onChannelTabChange(position: Int) {
        super.onChannelTabChange(position)
        Log.d(TAG, "onChannelTabChange: $position")
    }

    override fun onDJXClose() {
        super.onDJXClose()
        Log.d(TAG, "onDJXClose: ")
    }

    override fun onDJXPageChange(position: Int, extra: MutableMap<String, Any>?) {
        super.onDJXPageChange(position, extra)
        Log.d(TAG, "onDJXPageChange: $position, $extra")
    }

    override fun onDJXRefreshFinish() {
        super.onDJXRefreshFinish()
        Log.d(TAG, "onDJXRefreshFinish: ")
    }

    override fun onDJXReportResult(success: Boolean, reportData: MutableMap<String, Any>?) {
        super.onDJXReportResult(success, reportData)
        Log.d(TAG, "onDJXReportResult: $success, $reportData")
    }

    /**
     * Failures are logged at error level through LogHelper rather than android.util.Log, so they
     * show up apart from the debug logs.
     */
    override fun onDJXRequestFail(code: Int, msg: String?, reportData: MutableMap<String, Any>?) {
        super.onDJXRequestFail(code, msg, reportData)
        loge(TAG, "onDJXRequestFail: $code, $msg, $reportData")
    }

    override fun onDJXRequestStart(reportData: MutableMap<String, Any>?) {
        super.onDJXRequestStart(reportData)
        Log.d(TAG, "onDJXRequestStart: $reportData")
    }

    /**
     * Logs the whole list of drama maps in one line, so the output grows with the page size.
     */
    override fun onDJXRequestSuccess(dramaList: MutableList<MutableMap<String, Any>>?) {
        super.onDJXRequestSuccess(dramaList)
        Log.d(TAG, "onDJXRequestSuccess: $dramaList")
    }

    /**
     * type and seekTo are logged as received, with no check of their range.
     */
    override fun onDJXSeekTo(type: Int, seekTo: Long) {
        super.onDJXSeekTo(type, seekTo)
        Log.d(TAG, "onDJXSeekTo: $type, $seekTo")
    }

    override fun onDJXVideoCompletion(reportData: MutableMap<String, Any>?) {
        super.onDJXVideoCompletion(reportData)
        Log.d(TAG, "onDJXVideoCompletion: $reportData")
    }

    override fun onDJXVideoContinue(reportData: MutableMap<String, Any>?) {
        super.onDJXVideoContinue(reportData)
        Log.d(TAG, "onDJXVideoContinue: $reportData")
    }

    override fun onDJXVideoOver(reportData: MutableMap<String, Any>?) {
        super.onDJXVideoOver(reportData)
        Log.d(TAG, "onDJXVideoOver: $reportData")
    }

    override fun onDJXVideoPause(reportData: MutableMap<String, Any>?) {
        super.onDJXVideoPause(reportData)
        Log.d(TAG, "onDJXVideoPause: $reportData")
    }

    override fun onDJXVideoPlay(reportData: MutableMap<String, Any>?) {
        super.onDJXVideoPlay(reportData)
        Log.d(TAG, "onDJXVideoPlay: $reportData")
    }

    override fun onDurationChange(duration: Long) {
        super.onDurationChange(duration)
        Log.d(TAG, "onDurationChange: $duration")
    }

    companion object {
        /**
         * The tag differs from the class name, so log filters must use this value.
         */
        private const val TAG = "HHLDrawListener"
    }
}
