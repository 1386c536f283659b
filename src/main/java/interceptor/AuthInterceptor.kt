/*
 * Adds common headers and a bearer token to outgoing requests and checks JSON replies for
 * application error codes. intercept sends refresh-token calls without Authorization. For other
 * calls, if TokenManager refreshes early the reply is returned unchecked; if not, handleResponse
 * reads the body, logs failures, retries once after a token-expired code and blanks msg when
 * ErrorCodeConfig handles the code. addAuthHeaders rebuilds each non-GET body as formatted JSON
 * through getRequestBodyString and formatJson.
 */
package interceptor

import app.network.header.CommonHeaders
import app.session.ErrorCodeConfig
import app.session.TokenManager
import com.brivelix.wuyouzd.comm.UserManager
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

class AuthInterceptor :  Interceptor{
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // The URL is matched as a substring of the full URL, and Authorization is removed after
        // the common headers are added, so this call carries no bearer token.
        if (request.url.toString().contains("/app-api/system/center-user/refresh-token")) {
            val builder = CommonHeaders.addCommonHeaders(request.newBuilder())
            builder.removeHeader("Authorization")
            return chain.proceed(builder.build())
        }

        // When a refresh happened here, the reply skips handleResponse, so its codes are neither
        // logged nor retried.
        if (TokenManager.refreshIfExpiringSoon()) {
            return chain.proceed(addAuthHeaders(request))
        }

        return handleResponse(chain.proceed(addAuthHeaders(request)), request, chain)
    }

    /**
     * Returns null for GET. Otherwise the body is written to a Buffer, read as UTF-8 and passed
     * through formatJson; no body or an empty one gives {}, and an IOException gives an err object
     * holding its message.
     */
    fun getRequestBodyString(request: Request): String? {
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

                var temp = formatJson(body)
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
     * Each non-GET request is re-sent with its body text typed application/json; charset=utf-8, so
     * a POST or DELETE with no body goes out as {}, while GET keeps a null body.
     */
    fun addAuthHeaders(request: Request): Request {
        val bodyString = getRequestBodyString(request)
        val builder: Request.Builder = request.newBuilder()
            .method(
                request.method, if (bodyString != null) bodyString.toRequestBody(
                    "application/json; charset=utf-8".toMediaTypeOrNull()
                ) else null
            )
            .headers(request.headers)
        CommonHeaders.addCommonHeaders(builder)
        val token = UserManager.userBean.token
        if (token != null && token.accessToken != null) {
            builder.addHeader("Authorization", "Bearer " + token.accessToken)
        }
        return builder.build()
    }

    /**
     * 格式化JSON字符串
     */
    fun formatJson(jsonStr: String): String {
        try {
            // Only text beginning with { or [ is parsed; anything else, including text with
            // leading whitespace, and any parse failure comes back unchanged.
            if (jsonStr.startsWith("{")) {
                val json = JSONObject(jsonStr)
                return json.toString(3) // 缩进3个空格
            } else if (jsonStr.startsWith("[")) {
                val jsonArray: JSONArray = JSONArray(jsonStr)
                return jsonArray.toString(3) // 缩进3个空格
            }
        } catch (e: JSONException) {
            return jsonStr
        }
        return jsonStr
    }


    /**
     * body.string() consumes the body, so every return after it hands back a rebuilt body or the
     * retried response. Non-2xx replies are only logged, and 2xx replies must be JSON with an int
     * code, else the catch below applies.
     */
    @Throws(IOException::class)
    fun handleResponse(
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
                        if (code != 0) {
                            logFailedRequest(response, getRequestBodyString(originalRequest), bodyStr)
                        }
                        // After a successful refreshToken(false) the request is resent once and
                        // that reply is returned without further checks; a failed refresh returns
                        // the JSON with msg emptied.
                        if (code == ErrorCodeConfig.tokenExpiredCode()) {
                            if (TokenManager.refreshToken(false)) {
                                return chain.proceed(addAuthHeaders(originalRequest))
                            } else {
                                json.put("msg", "")
                                val updatedBodyStr = json.toString()
                                return response.newBuilder().body(
                                    updatedBodyStr.toResponseBody(
                                        body.contentType()
                                    )
                                ).build()
                            }
                        } else {
                            val message = json.getString("msg")
                            // When handleErrorCode returns true, msg is emptied and other fields
                            // are kept, so code 1001 with msg x becomes code 1001 with an empty
                            // msg; getString above throws on a missing msg, which ends in the
                            // catch.
                            if (ErrorCodeConfig.handleErrorCode(originalRequest.url.toString(), code, message)){
                                json.put("msg", "")
                                val updatedBodyStr = json.toString()
                                return response.newBuilder().body(
                                    updatedBodyStr.toResponseBody(
                                        body.contentType()
                                    )
                                ).build()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // This runs before each return inside the try, including the retry, so the
                    // first body is always closed.
                    body.close()
                }
                return response.newBuilder().body(bodyStr.toResponseBody(body.contentType()))
                    .build()
            }
        }
        return response
    }

    /**
     * The code logged is the HTTP status, so a 200 reply whose JSON code is nonzero logs code=200,
     * and a GET's request body prints as null.
     */
    fun logFailedRequest(response: Response, requestBody: String?, responseBody: String) {
        val requestHeaders = response.request.headers
        var requestHeaderStr : StringBuilder = StringBuilder()
        for ((name, value) in requestHeaders) {
            // Keep the bearer token out of the log
            val shownValue = if (name.equals("Authorization", ignoreCase = true)) "***" else value
            requestHeaderStr.append(name).append(": ").append(shownValue).append("\n")
        }
        val url = response.request.url
        val statusCode = response.code
        val message = responseBody
        LogHelper.logError("SNI", "Request failed,url=$url\ncode=$statusCode\nheader:\n$requestHeaderStr\nrequest body:$requestBody\nresponse body=$message")
    }
}
