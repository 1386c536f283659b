package util

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtil {
    /** Zips the files under [srcPath] (recursively, paths relative to it) into [zipPath]. */
    fun zip(srcPath: String, zipPath: String) {
        val src = File(srcPath)
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            src.walkTopDown().filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.relativeTo(src).path))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
