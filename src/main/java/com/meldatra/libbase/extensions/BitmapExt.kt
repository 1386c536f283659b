package com.meldatra.libbase.extensions

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

/**
 * Saves the bitmap as a JPEG into the shared Pictures/folderName album. Returns the new image's
 * uri, or null when the media store refused the entry.
 */
fun Bitmap.saveImage(context: Context, fileName: String, folderName: String): Uri? {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folderName")
    }
    val resolver = context.contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    resolver.openOutputStream(uri)?.use { compress(Bitmap.CompressFormat.JPEG, 100, it) }
    return uri
}
