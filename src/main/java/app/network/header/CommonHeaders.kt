/*
 * Appends a fixed set of client identification headers to a request builder and returns the same
 * builder for chaining.
 */
package app.network.header

import media.picker.AppDebugInfo
import okhttp3.Request

object CommonHeaders {

    fun addCommonHeaders(builder: Request.Builder): Request.Builder {
        // addHeader appends rather than replaces, so calling this twice on one builder duplicates
        // every header.
        builder.addHeader("Content-Type", "application/json; charset=utf-8")
        builder.addHeader("packageName", "com.brivelix.wuyouzd")
        builder.addHeader("platform", "ANDROID")
        builder.addHeader("versionCode", "1280")
        builder.addHeader("versionName", "1.2.8")
        builder.addHeader("channel", AppDebugInfo.getChannel())
        // Read on each call, so every request carries the time in milliseconds at which its
        // headers were added.
        builder.addHeader("timestamp", System.currentTimeMillis().toString())
        builder.addHeader("version", "1280")
        return builder
    }
}
