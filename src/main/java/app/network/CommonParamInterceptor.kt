/*
 * An OkHttp interceptor that adds the configured headers and query parameters to each request.
 * Unless the level is NONE, it then logs the request, times the call and logs the response through
 * NetLogger. Builder holds all the settings and reaches the private constructor through build().
 * The interceptor keeps that Builder and reads its maps and level on every call, so later changes
 * to the Builder show up in later requests. Exceptions from the chain are logged at ERROR under
 * the fallback tag and then rethrown.
 */
package app.network

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

// 添加通用参数拦截器
class CommonParamInterceptor private constructor(private val builder: Builder) : Interceptor {

    /**
     * Parameters are added even when logging is off; the timing starts after the request is logged
     * and covers the rest of the chain.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = addCommonParams(chain.request())
        if (builder.level == LogLevel.NONE) return chain.proceed(originalRequest)

        logRequest(originalRequest)
        val startNs = System.nanoTime()

        // Only Exceptions are caught, logged and rethrown to the caller; other Throwables pass
        // through without a failure line.
        val response = try { proceedAndCheck(chain, originalRequest) }
        catch (t: Exception) {
            NetLogger.recordError(builder.resolveTag(false), builder)
            throw t
        }

        // toMillis truncates, so a call that took 250,900,000 ns is reported as 250 ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        logResponse(tookMs, response, originalRequest)
        return response
    }

    // 添加公共参数
    fun addCommonParams(originalRequest: Request): Request {
        // addHeader appends, so a header name already on the request ends up with two values
        // rather than being replaced.
        val headers = originalRequest.newBuilder()
            .run {
                for (param in builder.headers.keys)
                    builder.headers[param]?.let { this.addHeader(param, it) }
                this
            }
        // The URL is parsed again from its own string; newBuilder(String) returns null for a link
        // it cannot resolve, and that case ends in the NullPointerException below.
        val newBuilder =
            originalRequest.url.newBuilder(originalRequest.url.toString())
                ?.run {
                    // addQueryParameter also appends, so a key already in the query string appears
                    // twice.
                    for (param in builder.httpUrl.keys)
                        addQueryParameter(param, builder.httpUrl[param])
                    this
                }
        val url = newBuilder?.build() ?: throw NullPointerException()

        return headers.url(url).build()
    }

    fun logRequest(req: Request) {
        val requestBody = req.body
        val url = req.url.toUrl().toString()
        NetLogger.recordRequest(builder, requestBody, url, req.headers, req.method)
    }

    fun logResponse(tookMs: Long, response: Response, req: Request) {
        NetLogger.recordResponse(
            builder, tookMs, response.isSuccessful, response.code,
            response.headers, response, req.url.encodedPathSegments, response.message,
            req.url.toString()
        )
    }

    /**
     * Forwards the request down the chain and returns its response unchanged; any exception goes
     * back to intercept.
     */
    fun proceedAndCheck(chain: Interceptor.Chain, request: Request): Response {
        // When verbose, the event sink is only read; its value is not used
        if (builder.isVerbose) builder.eventSink

        return chain.proceed(request)
    }

    /**
     * Mutable settings shared with the built interceptor: header and query maps, log level (BASIC
     * by default), logcat priority (INFO by default) and two tags; enabled and verbose both start
     * false.
     */
    class Builder {
        private var enabled = false
        private var verbose: Boolean = false

        val isVerbose get() = verbose
        val isEnabled get() = enabled
        val headers: HashMap<String, String> = HashMap()
        val httpUrl: HashMap<String, String> = HashMap()
        var level: LogLevel = LogLevel.BASIC
            private set
        private var type: Int = Log.INFO
        private var loggingTag: String? = null
        private var fallbackTag: String? = null
        /**
         * reportConfig and eventSink have fixed getters that return null on every read.
         */
        val reportConfig: ReportConfig?
            get() = null
        val eventSink: EventSink?
            get() = null


        fun build(): CommonParamInterceptor {
            return CommonParamInterceptor(this)
        }

        /**
         * true selects loggingTag and false selects fallbackTag; a null or empty choice falls back
         * to the shared default, so with no tags set both calls return "LoggingI".
         */
        fun resolveTag(useReportConfig: Boolean): String =
            when (useReportConfig) {
                true -> loggingTag.orEmpty().ifEmpty { defaultTag }
                false -> fallbackTag.orEmpty().ifEmpty { defaultTag }
            }

        /**
         * type is an android.util.Log priority that NetLogger passes straight to Log.println.
         */
        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        fun setLoggingTag(tag: String?): Builder {
            this.loggingTag = tag
            return this
        }

        fun setFallbackTag(tag: String?): Builder {
            this.fallbackTag = tag
            return this
        }

        fun setLevel(level: LogLevel): Builder {
            this.level = level
            return this
        }

        fun getType(): Int = type

        companion object {
            /**
             * It lives in the companion, so every Builder in the process shares this one value.
             */
            private var defaultTag = "LoggingI"
        }
    }
}

/** Writes [CommonParamInterceptor]'s request, response and failure lines to logcat. */
object NetLogger {

    /**
     * Builds one multi-line message: the method and URL, then the headers, then the content type
     * and length when a body is present.
     */
    fun recordRequest(builder: CommonParamInterceptor.Builder, body: RequestBody?, url: String, headers: Headers, method: String) {
        val lines = buildString {
            append("--> ").append(method).append(' ').append(url)
            if (headers.size > 0) append('\n').append(headers.toString().trimEnd())
            body?.contentType()?.let { append("\nContent-Type: ").append(it) }
            // RequestBody.contentLength() returns -1 when the length is unknown, and that value is
            // printed as it is.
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
        // Produces, for example, "<-- 404 Not Found <url> (35ms, failure)", followed by the path
        // segments joined with "/" on the next line.
        val lines = buildString {
            append("<-- ").append(code).append(' ').append(message).append(' ').append(url)
            append(" (").append(tookMs).append("ms, ").append(if (isSuccessful) "success" else "failure").append(')')
            append("\n/").append(segments.joinToString("/"))
            if (headers.size > 0) append('\n').append(headers.toString().trimEnd())
            // Unknown lengths (negative) are left out here, unlike on the request side; only the
            // length is read, never the body.
            response.body?.contentLength()?.takeIf { it >= 0 }?.let { append("\nContent-Length: ").append(it) }
        }
        Log.println(builder.getType(), builder.resolveTag(true), lines)
    }

    fun recordError(tag: String, builder: CommonParamInterceptor.Builder) {
        // Always logs at ERROR whatever the builder's type, and includes only the level, not the
        // URL or the exception.
        Log.println(Log.ERROR, tag, "<-- HTTP FAILED (level ${builder.level})")
    }
}
