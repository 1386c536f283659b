/*
 * Keeps the account token held by UserManager fresh through RefreshTokenService, retrying forced
 * refreshes up to three times behind a lock. On final failure it logs out of both UserManager and
 * UserManager2 and offers a dialog that opens LoginActivity. It has its own lock and 2,000 ms
 * window, separate from TenantTokenManager, so both refreshes can run at the same moment.
 */
package app.session

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.api.ServiceProvider
import activity.ActivityStack
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.meldatra.libbase.extensions.showMessage
import java.lang.System.currentTimeMillis
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import logging.LogHelper

object TokenManager {
    private val refreshLock: Lock = ReentrantLock()
    private var lastRefreshTime = 0L

    /**
     * 如果 token 在 1 天内过期，则会强制刷新 token
     */
    fun refreshIfExpiringSoon(): Boolean {

        // Uses the same one-day window as the tenant variant, but the refresh is always forced, so
        // up to three requests can be sent.
        if (UserManager.isLogin()) {
            val token = UserManager.userBean.token
            val expiresTime = token?.expiresTime ?: 0L
            val timeDiff = expiresTime - currentTimeMillis()
            if (timeDiff < 24 * 60 * 60 * 1000) {
                return refreshToken(true)
            }
        }
        return false
    }

    /**
     * 刷新 token
     * @param isForce 为 true 时最多请求 3 次，否则只请求 1 次
     * @return 是否刷新成功（2 秒内已刷新过也视为成功）
     */
    fun refreshToken(isForce: Boolean): Boolean {
        refreshLock.withLock {
            if (currentTimeMillis() - lastRefreshTime < 2000) {
                return true
            }

            // 多次请求
            val maxRetry = if (isForce) 3 else 1


            // Each pass re-reads the token, and failure notices fire only on the last pass. A
            // forced run stays silent at index 0 and 1 and shows the dialog at index 2, while an
            // unforced run shows it on its single pass. A success reply with null data matches
            // neither branch, so it stores nothing, shows nothing, and the loop moves to the next
            // pass.
            repeat(maxRetry) { index ->
                val token = UserManager.userBean.token
                token?.let {
                    val response = ServiceProvider.getService().refreshToken(it.refreshToken).execute().body()
                    if (response != null && response.success) {
                        LogHelper.logInfo("CenterPubTokenRefresh", "get new token success");
                        response.data?.run {
                            lastRefreshTime = currentTimeMillis()
                            UserManager.updateToken(this)
                            // Returning from inside these inline lambdas leaves withLock, which
                            // still releases the lock.
                            return true
                        }
                    } else {
                        if (index == 2 || !isForce) {
                            showSessionExpired("授权账号已失效，请先重新登录")
                            LogHelper.logInfo("CenterPubTokenRefresh", "get new token error, code: ${response?.code}, msg: ${response?.msg}")
                        }
                    }
                } ?: run {
                    if (index == 2 || !isForce) {
                        showSessionExpired("授权账号已失效，请先重新登录")
                        LogHelper.logInfo("CenterPubTokenRefresh", "get new token error,token is null")

                    }
                }
            }
        }
        // Reached when every pass failed or returned no data; an exception from execute() escapes
        // instead.
        return false
    }


    /**
     * 展示授权账号已失效
     */
    fun showSessionExpired(content: String, force: Boolean = false) {

        // Passing force sends a logged-out user through the logout and dialog path anyway.
        if (!UserManager.isLogin() && !force) {
            showMessage(content)
            return
        }

        UserManager.onLogout()
        UserManager2.logout()

        val activity = ActivityStack.getTopVisibleActivity()

        if (activity is FragmentActivity) {
            val dialog = CommDialog()
            dialog.isCancelable = false
            dialog.title = ("系统提示")
            dialog.content = content
            dialog.rightText = ("确定")
            // Only confirming the dialog opens the login screen from the activity it was shown on.
            dialog.rightClickAction = {
                openLoginScreen(activity)
            }
            dialog.showDialog(activity.supportFragmentManager)
            return
        }
        showMessage(content)
    }

    private fun openLoginScreen(activity: Activity) {
        val intent = Intent(activity, LoginActivity::class.java)
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }

}
