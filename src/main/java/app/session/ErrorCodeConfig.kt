/*
 * Collects the response codes the network layer reacts to. The token-expiry code is exposed
 * through a function, and every other code goes to handleErrorCode.
 */
package app.session

import logging.LogHelper

/**
 * Business codes in the `code` field of a response that the interceptors and view models act on.
 */
object ErrorCodeConfig {

    /** user-tenant-auth: the tenant is gone or disabled. */
    const val TENANT_DELETE = 1_002_015_001

    /** The access token is missing, expired or revoked; the interceptors refresh it and retry. */
    private const val TOKEN_EXPIRED = 401

    /**
     * Callers compare a response's code with this value to decide on a token refresh.
     */
    fun tokenExpiredCode(): Int = TOKEN_EXPIRED

    /**
     * Called for every other non-zero code. Returns true when the code was dealt with here, so the
     * interceptor empties "msg" and the caller shows nothing more; no code is dealt with here yet, so
     * the error only goes to the log and reaches the caller unchanged.
     */
    fun handleErrorCode(url: String, code: Int, msg: String): Boolean {
        // A zero code is never logged, and the method still returns false for it.
        if (code != 0) {
            LogHelper.logWarn("ErrorCodeConfig", "url=$url, code=$code, msg=$msg")
        }
        return false
    }
}
