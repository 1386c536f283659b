package com.meldatra.libbase.extensions

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

/**
 * Adds a JPEG entry to the shared Pictures/folderName album and lets write fill it. Returns the
 * new image's uri, or null when the media store refused the entry.
 */
private fun insertImage(context: Context, fileName: String, folderName: String, write: (OutputStream) -> Unit): Uri? {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folderName")
    }
    val resolver = context.contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    val written = try {
        resolver.openOutputStream(uri)?.use(write) != null
    } catch (e: Exception) {
        resolver.delete(uri, null, null)
        throw e
    }
    if (!written) resolver.delete(uri, null, null)
    return if (written) uri else null
}

fun Bitmap.saveImage(context: Context, fileName: String, folderName: String): Uri? =
    insertImage(context, fileName, folderName) { compress(Bitmap.CompressFormat.JPEG, 100, it) }

/**
 * Copies the stream's bytes into the album as they are, and closes the stream.
 */
fun InputStream.saveStreamToGallery(context: Context, fileName: String, folderName: String): Uri? =
    use { input -> insertImage(context, fileName, folderName) { input.copyTo(it) } }

/**
 * Downloads the image at this URL into the album. Blocks, so call it off the main thread.
 */
fun String.saveUrlToGallery(context: Context, fileName: String, folderName: String): Uri? =
    URL(this).openStream().saveStreamToGallery(context, fileName, folderName)

/**
 * The bytes of a Base64 image, with or without a "data:image/...;base64," prefix; null when there
 * are none.
 */
fun String.openStream(): InputStream? {
    val bytes = substringAfter("base64,").base64Decode()
    return if (bytes.isEmpty()) null else ByteArrayInputStream(bytes)
}
