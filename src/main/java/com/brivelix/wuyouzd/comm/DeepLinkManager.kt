/*
 * Consumes a stored deep-link JSON string and opens the matching web page. Its type field selects
 * coupons, productDetail or live, and each route checks login or store state before launching
 * BriveLixX5WebActivity with a URL from AppUrls. Parse errors and unknown types are only logged.
 * The stored link is cleared whatever the outcome.
 */
package com.brivelix.wuyouzd.comm

import android.content.Context
import app.api.AppUrls
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import logging.LogHelper
import org.json.JSONObject

object DeepLinkManager {


    /**
     * 待处理的深度链接 JSON
     */
    var pendingLink: String? = null

    fun handleDeepLink(context: Context) {
        if (pendingLink.isNullOrEmpty()) {
            return
        }
        try {
            val jsonObject = JSONObject(pendingLink!!)
            // JSONObject.get throws when a key is missing; the catch below then logs the error.
            val type = jsonObject.get("type").toString()


            when (type) {
                "coupons" -> {
                    if (!UserManager2.isLogin()) {
                        return
                    }
                    BriveLixX5WebActivity.Launcher.openPageWithConfig(
                        context, AppUrls.couponsUrl
                    )
                }

                "productDetail" -> {
                    val pid = jsonObject.get("pid").toString()
                    // A JSON null becomes the string "null" through toString, so both that value
                    // and an empty value abort.
                    if (pid.isEmpty() || pid == "null") {
                        return
                    }
                    if (!UserManager2.hasStore()) {
                        return
                    }
                    BriveLixX5WebActivity.Launcher.openPageWithConfig(
                        context, AppUrls.getProductDetailUrl() + pid
                    )
                }

                "live" -> {
                    val activityId = jsonObject.get("activityId").toString()
                    if (activityId.isEmpty() || activityId == "null") {
                        return
                    }
                    if (!UserManager2.hasStore()) {
                        return
                    }
                    BriveLixX5WebActivity.Launcher.openPageWithConfig(
                        context, AppUrls.getLiveUrl() + activityId
                    )
                }

                else -> {
                    LogHelper.logError("DeepLinkManager", "Unsupported deep link scene: $type")
                }
            }
        } catch (e: Exception) {
            LogHelper.logError("DeepLinkManager", "Invalid deep link URL: $pendingLink,error: ${e.message}")
        } finally {
            // Cleared even on the early returns, so a link rejected because the user is not logged
            // in or has no store is dropped rather than kept for later.
            pendingLink = null
        }
    }


}
