package com.brivelix.wuyouzd.comm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogHelper

object AppDownloader {


    /**
     * 下载任务执行协程
     */
    private fun executeTask(scope: CoroutineScope, task: DownloadTask) {
        // Any exception from downloadTask, cancellation included, ends in task.fail instead of
        // escaping the scope.
        scope.launch {
            try {
                downloadTask(task)
            } catch (e: Exception) {
                LogHelper.logException("Download execution error: ${e.message}", e)
                task.fail(DownloadError.UNKNOWN, e)
            }
        }
    }
}
