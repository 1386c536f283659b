/*
 * Client-side failure kinds, each with a code from 1000 to 1005 and a message for the user.
 */
package errors

/**
 * Failures that happen before a server answer can be read; ApiErrorMapper turns them into
 * ApiException with these codes and messages.
 */
enum class NetworkError(val code: Int, val message: String) {
    UNKNOWN(1000, "未知错误"),
    JSON_PARSE_ERROR(1001, "数据解析错误"),
    NETWORK_ERROR(1002, "网络连接失败，请检查网络"),
    UNKNOWN_HOST(1003, "无法连接到服务器，请检查网络"),
    SSL_ERROR(1004, "证书验证失败"),
    TIMEOUT_ERROR(1005, "网络连接超时，请稍后重试")
}
