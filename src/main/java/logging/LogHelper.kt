/*
 * Sends app log calls to xlog once it has been set up, and queues earlier debug, info, warn and
 * error calls in a bounded list that configureXlog replays right after XLog.init. init must run
 * before any message reaches the log files, and logException drops throwables raised before then.
 * formatMessage puts the timestamp, pid, process tag, thread id and tag in front of each text
 * message. zipLogFiles packs the same xlog directory into a zip file named by the current time,
 * placed in a sibling tmp directory.
 */
package logging

import android.content.Context
import android.os.Process
import app.log.LogLevel as TrackerEnvironment
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator
import com.meldatra.libbase.extensions.formatTimestamp
import java.io.File
import util.BoundedList
import util.StorageUtil
import util.ZipUtil

object LogHelper {

    /**
     * Becomes true only in configureXlog, after XLog.init. Each log method reads it to choose
     * between writing to xlog and queueing in pendingLogs.
     */
    private var initialized = false
    /**
     * Inserted into every formatted line as it is, so a null tag prints as the text "null".
     */
    private var processTag: String? = null
    // Logs written before init are kept here and replayed once xlog is ready
    private val pendingLogs = BoundedList<Triple<TrackerEnvironment?, String, String>>(1000)

    @JvmStatic
    fun logDebug(tag: String, logTxt: String) {
        if (initialized) {
            XLog.d(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.LevelDebug, tag, logTxt))
        }
    }

    @JvmStatic
    fun logError(tag: String, logTxt: String) {
        if (initialized) {
            XLog.e(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.LevelError, tag, logTxt))
        }
    }

    /**
     * Unlike the other levels, a throwable logged before init is discarded rather than queued.
     */
    @JvmStatic
    fun logException(tag: String?, e: Throwable?) {
        if (initialized) {
            XLog.e(tag, e)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, logTxt: String) {
        if (initialized) {
            XLog.i(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.LevelInfo, tag, logTxt))
        }
    }

    @JvmStatic
    fun logWarn(tag: String, logTxt: String) {
        if (initialized) {
            XLog.w(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.LevelWarning, tag, logTxt))
        }
    }

    fun setProcessTag(processTag: String?) {
        this.processTag = processTag
    }

    /**
     * For pid 1234, processTag "main", thread 5, tag "Net" and text "ok", this gives " |
     * <timestamp> | 1234 | main | 5 | [Net]ok". The result starts with a separator and has no
     * space between the tag and the text.
     */
    private fun formatMessage(tag: String, logTxt: String): String {
        return StringBuffer()
            .append(" | ${formatTimestamp(System.currentTimeMillis())}")
            .append(" | ${Process.myPid()}")
            .append(" | $processTag")
            .append(" | ${Thread.currentThread().id}")
            .append(" | [$tag]")
            .append(logTxt)
            .toString()
    }

    /**
     * Returns null when the xlog directory is missing or empty, or when zipping throws. Otherwise
     * it clears the tmp directory and zips the whole xlog directory into it.
     */
    fun zipLogFiles(context: Context): File? {
        val logFilePath =
            StorageUtil.getDir(context, "log") + File.separator + "xlog"
        val logFileDir = File(logFilePath)
        if (!logFileDir.exists()) {
            logFileDir.mkdirs()
        }
        // listFiles returns null if the path cannot be listed, and isNullOrEmpty treats that the
        // same as having nothing to zip.
        if (!logFileDir.exists() || logFileDir.listFiles()
                .isNullOrEmpty()
        ) {
            return null
        }
        val tmpPath = StorageUtil.getDir(context, "log") + File.separator + "tmp"
        val tmpLogFileDir = File(tmpPath)
        if (!tmpLogFileDir.exists()) {
            tmpLogFileDir.mkdirs()
        }
        // Only plain files are deleted, which removes earlier archives so they do not pile up.
        // Subdirectories stay.
        tmpLogFileDir.listFiles()?.forEach {
            if (it.isFile) it.delete()
        }
        return try {
            // With this pattern, the time part of the file name contains colons.
            val outputZipFile =
                File(
                    tmpPath,
                    formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd-HH:mm:ss") + ".zip"
                )
            ZipUtil.zip(logFilePath, outputZipFile.absolutePath)
            outputZipFile
        } catch (e: Exception) {
            logError("KLog", "Error zipping log files: ${e.message}")
            null
        }
    }

    @Synchronized
    fun init(context: Context, logSuccess: Boolean) {
        val logFilePathDir =
            StorageUtil.getDir(context, "log") + File.separator + "xlog"
        val logFileDir = File(logFilePathDir)
        if (!logFileDir.exists()) {
            logFileDir.mkdirs()
        }
        // The directory has to exist before the FilePrinter writes into it.
        configureXlog(logFilePathDir, logSuccess)
    }

    private fun configureXlog(logFilePathDir: String, logSuccess: Boolean) {
        val config = LogConfiguration.Builder()
            .logLevel(LogLevel.ALL)
            .build()

        val formatter = AndroidPrinter()

        // Each log file is named by date and is backed up once it passes 10 * 1024 * 1024 =
        // 10,485,760 bytes. Files last modified more than 86,400,000 ms (24 hours) ago are cleaned
        // up.
        val appenderConfig = FilePrinter.Builder(logFilePathDir)
            .fileNameGenerator(DateFileNameGenerator())
            .backupStrategy(FileSizeBackupStrategy(10L * 1024 * 1024))
            .cleanStrategy(FileLastModifiedCleanStrategy((24 * 60 * 60 * 1000).toLong()))
            .build()

        XLog.init(config, formatter, appenderConfig)
        // This is set before the replay so that replayed calls go straight to xlog instead of
        // being queued again.
        initialized = true
        // This line is written ahead of the replayed older messages.
        if (logSuccess) logInfo("KLog", "xlog init success")


        // Replayed lines get the time of the replay, because formatMessage reads the clock when it
        // is called, not when the message was queued.
        pendingLogs.forEach { triple ->
            triple?.let { logItem ->
                when (logItem.first) {
                    TrackerEnvironment.LevelInfo -> logInfo(logItem.second, logItem.third)
                    TrackerEnvironment.LevelDebug -> logDebug(logItem.second, logItem.third)
                    TrackerEnvironment.LevelWarning -> logWarn(logItem.second, logItem.third)
                    TrackerEnvironment.LevelError -> logError(logItem.second, logItem.third)
                    else -> {}
                }
            }
        }
    }
}
