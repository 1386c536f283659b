/*
 * Downloads a URL to a file on a shared IO coroutine scope and reports progress through a
 * per-download listener. download wraps the request in a DownloadTask, launches it and returns the
 * task at once, so callers can poll percent while the transfer runs. downloadTask streams the body
 * into a sibling .tmp file and renames it onto the target only after the whole body has been read.
 * Outcomes reach the listener through the task: start first, then progress calls, then completed
 * or an error.
 */
package com.brivelix.wuyouzd.comm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import logging.LogHelper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.coroutineContext

object AppDownloader {

    /**
     * SupervisorJob keeps one failed download from cancelling the scope, and with it the other
     * downloads that are running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    enum class DownloadError { NETWORK, HTTP, FILE, UNKNOWN }

    interface DownloadListener {
        fun onStart(download: DownloadTask) {}
        fun onProgress(download: DownloadTask, currentBytes: Long, totalBytes: Long)
        fun onCompleted(download: DownloadTask)
        fun onError(download: DownloadTask, error: DownloadError, e: Throwable?)
    }

    class DownloadTask(val url: String, val path: String, private val listener: DownloadListener) {
        /** 0..100; stays 0 while the total size is unknown. */
        @Volatile
        var percent: Int = 0
            private set

        internal fun start() = listener.onStart(this)

        internal fun progress(current: Long, total: Long) {
            // Integer percentage of bytes written; for example 524288 of 2097152 bytes gives 25.
            // An unknown total of 0 or -1 leaves percent unchanged.
            if (total > 0) percent = (current * 100 / total).toInt()
            listener.onProgress(this, current, total)
        }

        internal fun complete() {
            percent = 100
            listener.onCompleted(this)
        }

        fun fail(error: DownloadError, e: Throwable?) = listener.onError(this, error, e)
    }

    /**
     * 下载 url 到 targetFilePath；回调在 IO 线程。
     */
    fun download(url: String, targetFilePath: String, listener: DownloadListener): DownloadTask {
        val task = DownloadTask(url, targetFilePath, listener)
        executeTask(scope, task)
        return task
    }

    private suspend fun downloadTask(task: DownloadTask) {
        task.start()
        val conn = try {
            (URL(task.url).openConnection() as HttpURLConnection).apply {
                // Timeouts are in milliseconds: 15 s to connect and 30 s between reads. A timeout
                // raises an IOException, which the catch below handles.
                connectTimeout = 15_000
                readTimeout = 30_000
                connect()
            }
        } catch (e: IOException) {
            task.fail(DownloadError.NETWORK, e)
            return
        }
        try {
            // An IOException thrown while reading the response code is not caught here; it reaches
            // executeTask and is reported as UNKNOWN.
            if (conn.responseCode !in 200..299) {
                task.fail(DownloadError.HTTP, IOException("HTTP ${conn.responseCode}"))
                return
            }
            // This is -1 when the server sends no Content-Length.
            val total = conn.contentLengthLong
            val target = File(task.path)
            target.parentFile?.mkdirs()
            // Writing to a .tmp file beside the target keeps a partial body from ever sitting
            // under the final name, and the later rename stays within one directory.
            val tmp = File(target.parentFile, target.name + ".tmp")
            try {
                conn.inputStream.use { input ->
                    tmp.outputStream().use { output ->
                        val buf = ByteArray(16 * 1024)
                        var current = 0L
                        var lastPercent = -1
                        while (true) {
                            // Throws if the coroutine was cancelled, which stops the copy between
                            // reads.
                            coroutineContext.ensureActive()
                            val n = input.read(buf)
                            if (n < 0) break
                            output.write(buf, 0, n)
                            current += n
                            // Progress is throttled to one callback per whole-percent change. With
                            // a 1,000,000-byte total and 16 KB reads, the first read reports 1%,
                            // and later reads that stay within the same percent are skipped. With
                            // no known total, every read is reported.
                            val percent = if (total > 0) (current * 100 / total).toInt() else -1
                            if (percent != lastPercent || total <= 0) {
                                lastPercent = percent
                                task.progress(current, total)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // The partial .tmp file is removed before the error is reported.
                tmp.delete()
                task.fail(DownloadError.NETWORK, e)
                return
            }
            // File.renameTo can fail on some platforms when the destination exists, so any earlier
            // file is deleted first.
            if (target.exists()) target.delete()
            if (!tmp.renameTo(target)) {
                task.fail(DownloadError.FILE, IOException("cannot move download to ${target.absolutePath}"))
                return
            }
            task.complete()
        } finally {
            // Runs on every exit path, including the early returns above.
            conn.disconnect()
        }
    }

    /**
     * 下载任务执行协程
     */
    private fun executeTask(scope: CoroutineScope, task: DownloadTask) {
        // Any Exception escaping downloadTask, including a CancellationException from
        // ensureActive, is logged and reported as UNKNOWN.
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
