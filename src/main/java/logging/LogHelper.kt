package logging

import android.content.Context
import android.os.Process
import app.resource.TrackerEnvironment
import com.meldatra.libbase.extensions.formatTimestamp
import o000Oo0O.OooO0o_2
import o000Oo0O.OooOOO0_2
import o000o0O.OooO0OO_2
import o000o0O0.OooO_2
import o000o0OO.OooOO0_2
import o000o0o0.OooOOO_2
import java.io.File
import util.BoundedList
import util.StorageUtil
import util.ZipUtil

object LogHelper {

    private var initialized = false
    private var processTag: String? = null
    // Logs written before init are kept here and replayed once xlog is ready
    private val pendingLogs = BoundedList<Triple<TrackerEnvironment?, String, String>>(1000)

    @JvmStatic
    fun logDebug(tag: String, logTxt: String) {
        if (initialized) {
            OooOOO0_2.OooO0O0(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.DEBUG, tag, logTxt))
        }
    }

    @JvmStatic
    fun logError(tag: String, logTxt: String) {
        if (initialized) {
            OooOOO0_2.OooO0OO(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.ERROR, tag, logTxt))
        }
    }

    @JvmStatic
    fun logException(tag: String?, e: Throwable?) {
        // Exceptions logged before init are dropped, not queued like the other levels.
        if (initialized) {
            OooOOO0_2.OooO0Oo(tag, e)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, logTxt: String) {
        if (initialized) {
            OooOOO0_2.OooO0o0(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.INFO, tag, logTxt))
        }
    }

    @JvmStatic
    fun logWarn(tag: String, logTxt: String) {
        if (initialized) {
            OooOOO0_2.OooO0oO(formatMessage(tag, logTxt))
        } else {
            pendingLogs.add(Triple(TrackerEnvironment.WARN, tag, logTxt))
        }
    }

    fun setProcessTag(processTag: String?) {
        this.processTag = processTag
    }

    /**
     * Fields are joined with " | " including a leading one; a null processTag prints as "null",
     * and logTxt follows "[tag]" with no space.
     */
    private fun formatMessage(tag: String, logTxt: String): String {
        return StringBuffer()
            .append(" | ${System.currentTimeMillis().formatTimestamp()}")
            .append(" | ${Process.myPid()}")
            .append(" | $processTag")
            .append(" | ${Thread.currentThread().id}")
            .append(" | [$tag]")
            .append(logTxt)
            .toString()
    }

    fun zipLogFiles(context: Context): File? {
        val logFilePath =
            StorageUtil.getDir(context, "log") + File.separator + "xlog"
        val logFileDir = File(logFilePath)
        if (!logFileDir.exists()) {
            logFileDir.mkdirs()
        }
        // listFiles() returns null on an I/O error; that and an empty directory both return null,
        // so no empty archive is made.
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
        // Earlier archives are removed so tmp holds only the new zip; subdirectories are left.
        tmpLogFileDir.listFiles()?.forEach {
            if (it.isFile) it.delete()
        }
        return try {
            // The name has second precision, so two zips in the same second target the same file.
            val outputZipFile =
                File(
                    tmpPath,
                    System.currentTimeMillis()
                        .formatTimestamp("yyyy-MM-dd-HH:mm:ss") + ".zip"
                )
            ZipUtil.zip(logFilePath, outputZipFile.absolutePath)
            outputZipFile
        } catch (e: Exception) {
            // Before init this error is queued rather than written.
            logError("KLog", "Error zipping log files: ${e.message}")
            null
        }
    }

    @Synchronized
    fun init(context: Context, logSuccess: Boolean) {
        // Same directory that zipLogFiles archives; created if absent before configuring.
        val logFilePathDir =
            StorageUtil.getDir(context, "log") + File.separator + "xlog"
        val logFileDir = File(logFilePathDir)
        if (!logFileDir.exists()) {
            logFileDir.mkdirs()
        }
        configureXlog(logFilePathDir, logSuccess)
    }

    private fun configureXlog(logFilePathDir: String, logSuccess: Boolean) {
        val config = OooO0o_2.OooO00o_2()
            .OooOOo(Int.MIN_VALUE)
            .OooOOOo()

        val formatter = OooO_2()

        val appenderConfig = OooO0OO_2.OooO0O0_2(logFilePathDir)
            .OooO0Oo(OooOOO_2())
            .OooO00o(OooOO0_2(10L * 1024 * 1024))
            .OooO0OO(o000o0Oo.OooOOO0_2((24 * 60 * 60 * 1000).toLong()))
            .OooO0O0()

        OooOOO0_2.OooO0o(config, formatter, appenderConfig)
        // Must be set before the replay below, so the replayed calls write directly instead of
        // queueing again.
        initialized = true
        if (logSuccess) logInfo("KLog", "xlog init success")


        // Queued entries are replayed in arrival order, after the init message; entries with any
        // other level are dropped.
        pendingLogs.forEach { triple ->
            triple?.let { logItem ->
                when (logItem.first) {
                    TrackerEnvironment.INFO -> logInfo(logItem.second, logItem.third)
                    TrackerEnvironment.DEBUG -> logDebug(logItem.second, logItem.third)
                    TrackerEnvironment.WARN -> logWarn(logItem.second, logItem.third)
                    TrackerEnvironment.ERROR -> logError(logItem.second, logItem.third)
                    else -> {}
                }
            }
        }
    }
}
