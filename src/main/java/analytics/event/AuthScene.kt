/*
 * Enumerates the authorisation scenes; fromState matches the returned state by exact,
 * case-sensitive enum name, so "BIND" gives BIND.
 */
package analytics.event

/**
 * 微信授权场景，随授权请求的 state 发出，回调时由 [fromState] 还原
 */
enum class AuthScene {
    LOGIN,
    BIND,
    PROFILE,
    PROFILE_H5;

    companion object {
        /** An unknown or missing state reads as [LOGIN]. */
        fun fromState(state: String?): AuthScene = entries.firstOrNull { it.name == state } ?: LOGIN
    }
}
