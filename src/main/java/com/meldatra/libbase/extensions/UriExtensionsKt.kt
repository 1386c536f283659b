/*
 * Finds a file extension for a Uri by its scheme and decodes a Bitmap from a Uri through the app
 * context's ContentResolver. For content Uris the resolver's MIME type is tried first and the
 * display name queried second; query and decode failures return null instead of throwing.
 */
package com.meldatra.libbase.extensions

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import appcontext.AppContextHolder

/**
 * Reads the first row's display name and returns the text after its last dot, e.g. "photo.jpg"
 * gives "jpg"; a missing column, empty cursor, dotless name or exception gives null.
 */
private fun Uri.queryExtensionFromCursor(context: Context): String? {
    return try {
        context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    val fileName = cursor.getString(nameIndex)
                    fileName?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
                } else {
                    null
                }
            } else {
                null
            }
        }
    } catch (e: Exception) {
        null
    }
}

fun Uri.getFileExtension(context: Context): String? {
    // File Uris take the extension from the URL string; other schemes take the text after the
    // path's last dot, so "/a/b.tar.gz" gives "gz".
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            val type = context.contentResolver.getType(this)
            MimeTypeMap.getSingleton().getExtensionFromMimeType(type)?.takeIf { ext -> ext.isNotEmpty() }
                ?: queryExtensionFromCursor(context)
        }
        ContentResolver.SCHEME_FILE -> MimeTypeMap.getFileExtensionFromUrl(toString())
        else -> path?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
    }
}

/**
 * 从 Uri 解码 Bitmap 的通用方法
 *
 * @return 对应的 Bitmap 对象，解码失败时返回 null
 */
fun Uri.decodeBitmapFromUri(): Bitmap? {
    // use closes the stream after decoding; errors are printed and null is returned.
    return try {
        AppContextHolder.instance.getContext().contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
