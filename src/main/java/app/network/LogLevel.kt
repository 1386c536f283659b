/*
 * Two levels that set how much network traffic gets logged.
 */
package app.network

/** How much [CommonParamInterceptor] logs: NONE only adds the common params. */
enum class LogLevel {
    NONE,
    BASIC
}
