/*
 * Shares a web page to WeChat when the page asks for it. The JSON argument is decoded into a
 * ShareLink. For the LOAD_URL type the URL is the link itself; otherwise it is the configured
 * share link with the request's query string appended. Sharing then runs on the IO dispatcher
 * through ShareLinkWorker.
 */
package com.brivelix.wuyouzd.hybrid.js

import com.brivelix.wuyouzd.bean.js.ShareLink
import com.brivelix.wuyouzd.bean.js.ShareLinkType
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.WechatManager
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import logging.LogHelper
import util.JsonSerializers

class ShareLinkCoroutine(private val arg: Any?, private val bridge: BriveLixJsBridge) : suspend (BaseActivity<*>) -> Unit {
    override suspend fun invoke(activity: BaseActivity<*>) {

        LogHelper.logDebug("BriveLixJsBridge", "shareLinkToWechat: $arg")
        val link = (arg as? String)?.let {
            try {
                JsonSerializers.json.decodeFromString(ShareLink.serializer(), it)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to deserialize ${ShareLink::class.simpleName}; error: ${e.message}"
                )
                null
            }
        }
        // For example, a configured link ending in /s plus queryParams "?id=3" gives ".../s?id=3".
        // A null or undecodable argument uses the configured link alone.
        val shareUrl = if (link?.type == ShareLinkType.LOAD_URL) {
            link.link
        } else {
            val shareLink = ConfigManager.appConfig?.shareLink
            if (shareLink.isNullOrBlank()) {
                LogHelper.logError("BriveLixJsBridge", "shareLinkToWechat: Config share link is null or empty.")
                showMessage("分享链接不能为空")
                // Returns with a toast, so no share is attempted when the config has no link.
                return
            }
            shareLink + (link?.queryParams ?: "")
        }
        // This can only fail on the LOAD_URL branch, since the other branch already rejected a
        // blank configured link and appending keeps it non-blank.
        if (shareUrl.isNullOrEmpty()) {
            LogHelper.logError("BriveLixJsBridge", "shareLinkToWechat:url is null or empty")
            showMessage("分享链接不能为空")
            return
        }
        withContext(Dispatchers.IO) {
            ShareLinkWorker(bridge,link,shareUrl).invoke()
        }
    }
    /**
     * Fills missing ShareLink fields with fixed defaults, including an empty image URL and scene
     * 0. Exceptions from sharing are logged and swallowed, so the caller gets no failure signal.
     */
    class ShareLinkWorker(private val bridge: BriveLixJsBridge,private val link: ShareLink?,private val shareUrl: String) {
        suspend operator fun invoke() {
            try {
                WechatManager.shareWebpage(
                    bridge.activity,
                    link?.title ?: "悦龄生活",
                    link?.description ?: "银发生活，快乐100",
                    link?.imageUrl ?: "",
                    link?.scene ?: 0,
                    shareUrl
                )

            } catch (e: Exception) {
                LogHelper.logError("BriveLixJsBridge", "shareLinkToWechat: $e")
            }
        }
    }


}
