package app.network

import android.util.Log
import okhttp3.Headers
import okhttp3.RequestBody
import okhttp3.Response

/** Writes [CommonParamInterceptor]'s request, response and failure lines to logcat. */
object NetLogger {

    fun recordRequest(builder: CommonParamInterceptor.Builder, body: RequestBody?, url: String, headers: Headers, method: String) {
        val lines = buildString {
            append("--> ").append(method).append(' ').append(url)
            if (headers.size > 0) append('\n').append(headers.toString().trimEnd())
            body?.contentType()?.let { append("\nContent-Type: ").append(it) }
            body?.let { append("\nContent-Length: ").append(it.contentLength()) }
        }
        Log.println(builder.getType(), builder.resolveTag(true), lines)
    }

    fun recordResponse(
        builder: CommonParamInterceptor.Builder,
        tookMs: Long,
        isSuccessful: Boolean,
        code: Int,
        headers: Headers,
        response: Response,
        segments: List<String>,
        message: String,
        url: String
    ) {
        val lines = buildString {
            append("<-- ").append(code).append(' ').append(message).append(' ').append(url)
            append(" (").append(tookMs).append("ms, ").append(if (isSuccessful) "success" else "failure").append(')')
            append("\n/").append(segments.joinToString("/"))
            if (headers.size > 0) append('\n').append(headers.toString().trimEnd())
            response.body?.contentLength()?.takeIf { it >= 0 }?.let { append("\nContent-Length: ").append(it) }
        }
        Log.println(builder.getType(), builder.resolveTag(true), lines)
    }

    fun recordError(tag: String, builder: CommonParamInterceptor.Builder) {
        Log.println(Log.ERROR, tag, "<-- HTTP FAILED (level ${builder.level})")
    }
}
