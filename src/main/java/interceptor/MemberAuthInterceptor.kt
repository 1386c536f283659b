/*
 * Attaches common headers, a tenant-id header and the UserManager2 bearer token to outgoing
 * requests, and checks JSON replies for error codes. Before sending, intercept checks whether the
 * stored token expires within a day; if so, it tries TenantTokenManager.refreshIfExpiringSoon
 * three times and restarts when any attempt succeeds. handleResponse then retries once on a
 * token-expired code through refreshTenantToken and blanks msg for codes that ErrorCodeConfig
 * handles. The refresh-token URL skips both the expiry check and handleResponse, but unlike
 * AuthInterceptor it keeps an Authorization header.
 */
package interceptor

import app.network.header.CommonHeaders
import app.session.ErrorCodeConfig
import app.session.TenantTokenManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager2
import logging.LogHelper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class MemberAuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // Refresh calls get full auth headers and go straight out, skipping the expiry check and
        // handleResponse.
        if (request.url.toString().contains("/app-api/member/auth/refresh-token")) {
            return chain.proceed(addAuthHeaders(request))
        }

        if (isTokenExpiringSoon()) {
            var message = false
            // All three attempts run even after one succeeds; retries 0 and 1 pass false and retry
            // 2 passes true. Any success restarts intercept from the top, so the refreshed token
            // is read and its expiry is checked again.
            for (retry in 0 until 3) {
                val useCachedRefreshToken = retry >= 2
                if (TenantTokenManager.refreshIfExpiringSoon(useCachedRefreshToken)) {
                    message = true
                }
            }
            if (message) {
                return intercept(chain)
            }
        }

        // This is reached when the token is not near expiry or when all three refresh attempts
        // failed, in which case the current token is sent.
        return handleResponse(chain.proceed(addAuthHeaders(request)), request, chain)
    }

    /**
     * 检查token是否在一天内过期
     */
    fun isTokenExpiringSoon(): Boolean {
        val userManager = UserManager2
        // Logged-out users never count as expiring, while a missing token or expiresTime counts as
        // 0 and so always does. For example, an expiresTime ten hours ahead leaves 36,000,000 ms,
        // which is under 86,400,000, so the result is true.
        if (!userManager.isLogin()) {
            return false
        }
        val token = userManager.getUser().token
        val expiresTime = token?.expiresTime ?: 0L
        val now = System.currentTimeMillis()
        return expiresTime - now < 24 * 60 * 60 * 1000L
    }

    /**
     * Body handling matches getRequestBodyString, so non-GET bodies go out as formatted JSON typed
     * application/json and a POST with no body sends {}.
     */
    fun addAuthHeaders(request: Request): Request {
        val bodyString = getRequestBodyString(request)
        val builder: Request.Builder = CommonHeaders.addCommonHeaders(
            request.newBuilder()
                .method(
                    request.method,
                    if (bodyString != null) bodyString.toRequestBody(
                        "application/json; charset=utf-8".toMediaTypeOrNull()
                    ) else null
                )
                .headers(request.headers)
        )

        val tenantId = TenantConfigManager.getValidCurrentTenant()?.tenantId
        // The literal unknown is sent when there is no valid current tenant.
        builder.addHeader("tenant-id", tenantId ?: "unknown")

        val userManager = UserManager2

        val token = userManager.getUser().token
        if (token != null) {
            if(token.accessToken != null) {
                builder.addHeader("Authorization", "Bearer " + token.accessToken)
            }
        }
        return builder.build()
    }

    /**
     * Gives null for GET; otherwise it gives the UTF-8 body text after formatJson, {} for no body
     * or an empty one, or an err object built from an IOException message.
     */
    private fun getRequestBodyString(request: Request): String? {
        if (request.method == "GET") {
            return null
        }
        var bodyString = "{}"
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            if (copy.body != null) {
                copy.body!!.writeTo(buffer)
                val body = buffer.readUtf8()
                val temp = formatJson(body)
                if (temp.isNotEmpty()) {
                    bodyString = temp
                }
            }
        } catch (e: IOException) {
            bodyString = "{\"err\": \"" + e.message + "\"}"
        }
        return bodyString
    }

    /**
     * 格式化JSON字符串
     */
    private fun formatJson(jsonStr: String): String {
        try {
            // Only text beginning with { or [ is reformatted; other text and parse failures come
            // back unchanged.
            if (jsonStr.startsWith("{")) {
                val json = JSONObject(jsonStr)
                return json.toString(3) // 缩进3个空格
            } else if (jsonStr.startsWith("[")) {
                val jsonArray = JSONArray(jsonStr)
                return jsonArray.toString(3) // 缩进3个空格
            }
        } catch (e: JSONException) {
            return jsonStr
        }
        return jsonStr
    }

    /**
     * Consumes the body with string(), so later returns carry a rebuilt body or the retried reply.
     * Unlike AuthInterceptor, a 2xx reply with a nonzero code is not logged; only non-2xx replies
     * are.
     */
    @Throws(IOException::class)
    private fun handleResponse(
        response: Response,
        originalRequest: Request,
        chain: Interceptor.Chain
    ): Response {
        val body = response.body
        if (body != null) {
            val bodyStr = body.string()
            if (bodyStr != null) {
                try {
                    if (!response.isSuccessful) {
                        logFailedRequest(response, getRequestBodyString(originalRequest), bodyStr)
                    } else {
                        val json = JSONObject(bodyStr)
                        val code = json.getInt("code")
                        if (code == ErrorCodeConfig.tokenExpiredCode()) {
                            if (TenantTokenManager.refreshTenantToken(true)) {
                                // Resends the request once with the refreshed token and returns
                                // that response as is. The first body is closed by the finally block.
                                return chain.proceed(addAuthHeaders(originalRequest))
                            } else {
                                // A failed refreshTenantToken(true) returns the JSON with msg
                                // emptied and other fields kept.
                                json.put("msg", "")
                                val updatedBodyStr = json.toString()
                                return response.newBuilder().body(
                                    updatedBodyStr.toResponseBody(body.contentType())
                                ).build()
                            }
                        } else {
                            // getString throws when msg is missing, so the catch prints the trace
                            // and the text is returned as received.
                            val message = json.getString("msg")
                            if (ErrorCodeConfig.handleErrorCode(originalRequest.url.toString(), code, message)) {
                                json.put("msg", "")
                                val updatedBodyStr = json.toString()
                                return response.newBuilder().body(
                                    updatedBodyStr.toResponseBody(body.contentType())
                                ).build()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    body.close()
                }
                // This is reached after a non-2xx log, code 0, an unhandled nonzero code or a
                // caught exception; the saved text becomes a new body with the original content
                // type.
                return response.newBuilder().body(bodyStr.toResponseBody(body.contentType()))
                    .build()
            }
        }
        return response
    }

    private fun logFailedRequest(response: Response, requestBody: String?, responseBody: String) {
        // Logs under tag SNI with Authorization masked; the status is the HTTP code, and a GET's
        // request body prints as null.
        val requestHeaders = response.request.headers
        val requestHeaderStr: StringBuilder = StringBuilder()
        for ((name, value) in requestHeaders) {
            // Keep the bearer token out of the log
            val shownValue = if (name.equals("Authorization", ignoreCase = true)) "***" else value
            requestHeaderStr.append(name).append(": ").append(shownValue).append("\n")
        }
        val url = response.request.url
        val statusCode = response.code
        val message = responseBody
        LogHelper.logError(
            "SNI",
            "Request failed,url=" + url.toString()
                .toString() + "\ncode=" + statusCode + "\nheader:\n" + requestHeaderStr + "\nrequest body:" + requestBody + "\nresponse body=" + message.toString()
        )
    }
}
