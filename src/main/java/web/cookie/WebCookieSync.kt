/*
 * Writes session and tenant values as cookies for a URL into the Tencent X5 CookieManager, or
 * wipes all of them. syncCookies builds a semicolon-joined string from UserManager, UserManager2,
 * ConfigManager and TenantConfigManager. It clears session cookies, sets each part on the URL,
 * flushes, and then logs the stored result with the token hidden. Missing values are logged and
 * left out rather than stopping the sync.
 */
package web.cookie

import android.net.Uri
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.tencent.smtt.sdk.CookieManager
import logging.LogHelper

abstract class WebCookieSync {
    companion object {

        /**
         * Clears the cookies of every domain, then flushes so the removal is persisted.
         */
        fun clearAllCookies() {
            val cookieManager = CookieManager.getInstance()
            // 清除所有域名的所有 Cookie
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            LogHelper.logInfo(
                "WebCookieManager", "clean cookie"
            )
        }

        /**
         * A null or empty URL returns at once with nothing changed. isPublic chooses the source of
         * the access token and tenant id: UserManager and the center-pub config when true,
         * UserManager2 and the current tenant when false.
         */
        fun syncCookies(url: String?, isPublic: Boolean) {
            if (url.isNullOrEmpty()) {
                return
            }
            // 检查 URL 是否有效
            try {
                // Only a thrown exception counts as invalid here; the parsed value is not used.
                Uri.parse(url)
            } catch (e: Exception) {
                LogHelper.logError("WebCookieManager", "Invalid URL: $url")
                return
            }

            // 构造 Cookie 字符串
            val cookieBuilder: StringBuffer = StringBuffer()
            // Always the first cookie, whatever else is missing.
            cookieBuilder.append("hostEnv=0;")

            // 添加 accessToken
            val accessToken: String? = if (isPublic) UserManager.userBean
                .token?.accessToken else UserManager2.getUser().token?.accessToken
            if (!accessToken.isNullOrEmpty()) {
                cookieBuilder.append("accessToken=$accessToken;")
            } else {
                LogHelper.logError(
                    "WebCookieManager",
                    "Access token is null or empty in URL: $url"
                )
            }


            // The login check and uid always come from UserManager, even when isPublic is false. A
            // null id is written as the text "null".
            if (UserManager.isLogin()) {
                val uid = UserManager.userBean.userInfo?.id
                cookieBuilder.append("centerPubUid=${uid};")
            }

            val tenantId: String? = if (isPublic) {
                ConfigManager.centerPubAppConfig?.appTenantId
            } else {
                TenantConfigManager.getValidCurrentTenant()?.tenantId
            }


            if (!tenantId.isNullOrEmpty()) {
                cookieBuilder.append("tenantId=$tenantId;")
            } else {

                LogHelper.logError("WebCookieManager", "Tenant ID is null or empty in URL: $url")
            }

            // Tenant type and company name are always taken from the current tenant, whichever way
            // isPublic is set.
            val tenantType: Int? = TenantConfigManager.getValidCurrentTenant()?.tenantType

            if (tenantType != null) {
                cookieBuilder.append("tenantType=$tenantType;")
            } else {
                LogHelper.logError("WebCookieManager", "Tenant Type is null or empty in URL: $url")
            }
            val tenantName: String? = TenantConfigManager.getValidCurrentTenant()?.tenantCompanyName
            if (!tenantName.isNullOrBlank()) {
                // Written without a trailing semicolon because it is the last part.
                cookieBuilder.append("companyName=$tenantName")
            } else {
                LogHelper.logError(
                    "WebCookieManager",
                    "Tenant name is null or empty in URL: $url"
                )
            }


            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Session cookies are removed first, so values from an earlier sync do not linger
            // before the new ones are set.
            cookieManager.removeSessionCookies(null)

            // 按分号分割并设置每个 Cookie
            val cookies = cookieBuilder.toString().split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For example, "hostEnv=0;accessToken=ab;tenantId=7;" splits into three cookies.
            // dropLastWhile removes the empty piece after the final semicolon, which is left when
            // companyName is missing.
            for (cookie in cookies) {
                // 日志中不输出 accessToken 的值
                val loggedCookie = if (cookie.startsWith("accessToken=")) "accessToken=***" else cookie
                LogHelper.logInfo(
                    "WebCookieManager",
                    "Setting cookie: $loggedCookie for URL: $url"
                )
                // Each name=value pair is set separately on the same URL.
                cookieManager.setCookie(url, cookie)
            }


            // 刷新 Cookie 存储
            cookieManager.flush()

            // Reads back what the manager now holds for the URL and masks every accessToken value
            // before logging.
            LogHelper.logInfo(
                "WebCookieManager",
                "$url ->${cookieManager.getCookie(url)?.replace(Regex("accessToken=[^;]*"), "accessToken=***")}"
            )
        }
    }
}
