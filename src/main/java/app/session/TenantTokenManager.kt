/*
 * Refreshes the tenant token held by UserManager2 through TokenApi, one request at a time behind a
 * lock, and can end the session with a notice when the refresh fails. refreshIfExpiringSoon
 * applies a one-day window, refreshTenantToken makes the blocking call and stores the new token,
 * and showSessionExpired logs out and informs the user.
 */
package app.session

import androidx.fragment.app.FragmentActivity
import app.api.TokenApiProvider
import activity.ActivityStack
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.meldatra.libbase.extensions.showMessage
import java.lang.System.currentTimeMillis
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import logging.LogHelper

object TenantTokenManager {
    private val refreshLock: Lock = ReentrantLock()
    private var lastRefreshTime = 0L

    fun refreshIfExpiringSoon(retryOnFailure: Boolean): Boolean {
        val userManager = UserManager2
        if (userManager.isLogin()) {
            val user = userManager.getUser()
            val token = user.token
            val expiresTime = token?.expiresTime ?: 0L
            val timeDiff = expiresTime - currentTimeMillis()
            // 24*60*60*1000 is 86,400,000 ms. A token due in 10 hours (36,000,000 ms) is
            // refreshed, and a missing token or expiresTime counts as 0, which gives a negative
            // gap that also triggers a refresh.
            if (timeDiff < 24 * 60 * 60 * 1000L) {
                return refreshTenantToken(retryOnFailure)
            }
        }
        return false
    }

    fun refreshTenantToken(retryOnFailure: Boolean): Boolean {
        // Callers queued on the lock while another thread refreshed find lastRefreshTime recent
        // and return true without a second request. Because it starts at 0, the first call always
        // goes out.
        refreshLock.withLock {
            if (!UserManager2.isLogin()) {
                return false
            }
            // 2 秒内已刷新过则直接视为成功
            if (currentTimeMillis() - lastRefreshTime < 2000) {
                return true
            }
            val token = UserManager2.getUser().token
            if (token == null) {
                return false
            }
            // execute() blocks the calling thread, so this must not run on the Android main
            // thread. body() is null for a non-2xx reply, and an I/O exception propagates after
            // withLock releases the lock.
            val response = TokenApiProvider.getTokenApi().refreshToken(
                TenantConfigManager.currentTenantId,
                token.accessToken,
                token.refreshToken
            ).execute().body()
            if (response != null && response.success) {
                LogHelper.logInfo("TenantTokenRefresh", "get new token success")
                val tokenResp = response.data
                // A success flag without data leaves lastRefreshTime unchanged, so the next call
                // sends a new request.
                if (tokenResp == null) {
                    return false
                }
                lastRefreshTime = currentTimeMillis()
                UserManager2.updateToken(tokenResp)
                return true
            }
            // This flag alone decides whether a failure logs the user out; the request is made
            // only once either way.
            if (retryOnFailure) {
                showSessionExpired("账号已过期或已登录到其他设备")
            }
            LogHelper.logInfo(
                "TenantTokenRefresh",
                "get new token error," + (if (response != null) response.code else null)
            )
            return false
        }
    }

    fun showSessionExpired(content: String) {
        val userManager = UserManager2
        if (userManager.isLogin()) {
            userManager.logout()
            val activity = ActivityStack.getTopVisibleActivity()
            if (activity is FragmentActivity) {
                CommDialog().apply {
                    isCancelable = false
                    title = "系统提示"
                    this.content = content
                    rightText = "确定"
                    rightClickAction = {}
                    showDialog(activity.supportFragmentManager)
                }
                return
            }
            showMessage(content)
        } else {
            showMessage(content)
        }
    }
}
