package util

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.UUID

/**
 * App-specific storage: external files when mounted, internal storage otherwise.
 */
object StorageUtil {

    /** Path of the named directory, created if absent. */
    fun getDir(context: Context, name: String): String {
        val dir = context.getExternalFilesDir(name) ?: File(context.filesDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    fun getCacheDirectory(context: Context): File = context.externalCacheDir ?: context.cacheDir

    /** Where the downloaded update APK is kept. */
    fun getUpdateApkFile(context: Context): File =
        File(getDir(context, Environment.DIRECTORY_DOWNLOADS), "update.apk")

    /** A unique file name (without extension) for uploads. */
    fun generateFileName(): String =
        "${System.currentTimeMillis()}_${UUID.randomUUID().toString().replace("-", "").take(8)}"
}
