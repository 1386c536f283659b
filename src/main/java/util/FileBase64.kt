package util

import android.util.Base64
import java.io.File

/**
 * Reads the file at this path and returns its bytes as one-line base64, or null when it can't be
 * read.
 */
fun String.fileToBase64(): String? {
    return try {
        Base64.encodeToString(File(this).readBytes(), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }
}
