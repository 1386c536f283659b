/*
 * Downloads a URL into the public Downloads folder through Android's DownloadManager, but only
 * once the storage permission group is granted. The public entry point asks PermissionRequester
 * for storage access. On grant it passes the same arguments unchanged to the private method that
 * builds and enqueues the request; on denial the user only sees a message. After enqueueing,
 * progress is left to the system notification, and any exception while building or enqueuing is
 * logged and shown instead of being thrown.
 */
package com.brivelix.wuyouzd.comm

import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.meldatra.libbase.extensions.resolveFileName
import com.meldatra.libbase.extensions.showMessage
import logging.LogHelper
import requester.PermissionRequester
import permission.PermissionGroups

object FileDownloader {
    private const val TAG = "BaiSuiX5WebActivity"

    /**
     * 请求下载权限
     */
    fun startDownloadWithPermissionCheck(
        activity: FragmentActivity, 
        url: String, 
        userAgent: String?,
        contentDisposition: String?, 
        mimetype: String?
    ) {
        LogHelper.logInfo(TAG, "Download request: url=$url, mimeType=$mimetype")
        // Nothing is downloaded until onGranted runs, so calling startDownload directly would skip
        // the permission prompt.
        PermissionRequester.requestPermissions(
            activity,
            listOf(PermissionGroups.storage()),
            rationale = "为了更好的为您提供服务，请先同意储存权限以便保存文件。",
            onGranted = {
                startDownload(activity, url, userAgent, contentDisposition, mimetype)
            },
            onDenied = {
                showMessage("需要存储权限才能下载文件")
            }
        )
    }

    /**
     * 开始下载文件
     */
    private fun startDownload(
        activity: FragmentActivity, 
        url: String, 
        userAgent: String?,
        contentDisposition: String?, 
        mimetype: String?
    ) {
        // The catch covers only request construction and enqueueing, for example a URI that
        // DownloadManager.Request rejects because it is not http or https.
        try {
            val request = DownloadManager.Request(url.toUri())
            // A null or empty user agent adds no header at all, so the request goes out without an
            // explicit User-Agent.
            userAgent?.let { agent ->
                if (agent.isNotEmpty()) {
                    request.addRequestHeader("User-Agent", agent)
                }
            }

            // 获取文件名
            val fileName = url.resolveFileName(contentDisposition, mimetype)
            
            LogHelper.logInfo(TAG, "Download fileName: $fileName")
            
            // 设置下载标题和描述
            request.setTitle("下载文件")
            request.setDescription("正在下载 $fileName")
            
            // 设置保存位置
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            
            // 设置下载网络类型
            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or 
                DownloadManager.Request.NETWORK_MOBILE
            )
            // The notification is shown while downloading and stays after completion, which is
            // where the final message sends the user.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.allowScanningByMediaScanner()
            
            // 添加下载到队列
            val downloadManager = activity.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue returns an id at once and the transfer runs in the system service, so
            // network failures after this point never reach the catch below.
            val downloadId = downloadManager.enqueue(request)
            
            LogHelper.logInfo(TAG, "Download started with ID: $downloadId")
            showMessage("开始下载文件，请在系统通知中查看下载进度...")
            
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.logError(TAG, "Download failed: ${e.message}")
            showMessage("下载失败: ${e.message}")
        }
    }
}
