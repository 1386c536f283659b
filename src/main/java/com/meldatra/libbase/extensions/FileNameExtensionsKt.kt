/*
 * Derives a file name fit to save from a URL string with an optional Content-Disposition header
 * and MIME type, plus helpers for MIME extensions, string resources and truncation.
 * resolveFileName tries the platform guess first, then the URL path or host, then the default
 * name, adds a MIME extension where needed, and cleans the result with sanitizeFileName.
 */
package com.meldatra.libbase.extensions

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.annotation.StringRes
import appcontext.AppContextHolder
import java.net.URLDecoder
import java.util.Locale

/**
 * 解析网络返回的标准文件名。
 * @param contentDisposition 来自 HTTP 响应头
 * @param mimeType 文本 MIME（如 "text/html; charset=utf-8"）
 */
fun String.resolveFileName(
    contentDisposition: String? = null,
    mimeType: String? = null,
    defaultName: String = "download",
    maxLength: Int = 120
): String {
    // Data URLs carry no usable name, so the default name plus any MIME extension is used, e.g.
    // "download.png".
    if (startsWith("data:", ignoreCase = true)) {
        val ext = mimeType?.let(::getExtensionFromMime)?.let { ".$it" } ?: ""
        return "$defaultName$ext".sanitizeFileName(maxLength)
    }
    val guessed = runCatching {
        URLUtil.guessFileName(this, contentDisposition, mimeType)?.trim()
    }.getOrNull()?.takeIf { it.isNotBlank() }
    // Fallback is the URL-decoded last path segment, or the host if there is none; a parse or
    // decode failure gives the default name.
    val rawName = guessed ?: runCatching {
        val uri = Uri.parse(this)
        val segName = uri.lastPathSegment?.ifBlank { null }
            ?: uri.path?.trim(*charArrayOf())?.substringAfterLast('/')?.ifBlank { null }
        val hostName = uri.host?.ifBlank { null } ?: ""
        URLDecoder.decode(segName ?: hostName, "UTF-8")
    }.getOrNull()?.takeIf { it.isNotBlank() } ?: defaultName
    // Drops a leftover query or fragment, so "a.pdf?x=1#p" becomes "a.pdf".
    val base = rawName
        .substringBefore('?')
        .substringBefore('#')
    // Any dot counts as an existing extension, so the MIME type only extends dot-free names.
    val finalName = if (base.contains('.')) {
        base
    } else {
        val ext = mimeType?.let(::getExtensionFromMime)?.takeIf { it.isNotBlank() }
        if (ext != null) "$base.$ext" else base
    }
    val safeName = finalName.sanitizeFileName(maxLength)
    // Blank, "." and ".." are unusable as file names and fall back to the default name.
    return when {
        safeName.isBlank() -> {
            val ext = mimeType?.let(::getExtensionFromMime)?.let { ".$it" } ?: ""
            "$defaultName$ext"
        }
        safeName == "." || safeName == ".." -> {
            val ext = mimeType?.let(::getExtensionFromMime)?.let { ".$it" } ?: ""
            "$defaultName$ext"
        }
        else -> safeName
    }
}

/** 从 MIME 类型推导扩展名 */
fun getExtensionFromMime(mimeType: String): String? {
    return MimeTypeMap.getSingleton()
        .getExtensionFromMimeType(mimeType.lowercase(Locale.US))
        ?.lowercase(Locale.US)
}

fun getResourceString(@StringRes stringResId: Int): String {
    return AppContextHolder.instance.getContext().getString(stringResId)
}

fun String.sanitizeFileName(maxLength: Int): String {
    val underscorePattern = "".toRegex()
    val lastDotIndex = lastIndexOf('.')
    // A dot at index 0 or at the end means no extension: "report.v2.pdf" splits into "report.v2"
    // and ".pdf", while ".env" stays whole.
    val (nameWithoutExt, ext) = if (lastDotIndex > 0 && lastDotIndex < length - 1) {
        substring(0, lastDotIndex) to substring(lastDotIndex)
    } else {
        this to ""
    }
    val cleanedName = nameWithoutExt
        .replace(underscorePattern, "_")
        .replace("".toRegex(), " ")
        .trim()
        .ifBlank { "file" }
    val cleanedExt = ext
        .replace(underscorePattern, "_")
        .trim()
        .takeIf { it.matches("".toRegex()) } ?: ""
    // maxLength is raised to at least 8 and the base keeps at least one character; with 120 and
    // ".pdf" the base is cut to 116.
    val maxBaseLength = maxLength.coerceAtLeast(8) - cleanedExt.length
    val finalBase = if (cleanedName.length > maxBaseLength.coerceAtLeast(1)) {
        cleanedName.take(maxBaseLength.coerceAtLeast(1))
    } else {
        cleanedName
    }
    return (finalBase + cleanedExt).trim(*charArrayOf())
}

/**
 * 截断字符串并添加省略号
 */
fun String.truncateWithEllipsis(maxLength: Int): String {
    // The "..." goes beyond maxLength after the cut text is trimmed: "hello world" with 6 gives
    // "hello...".
    if (maxLength < 1 || length <= maxLength) {
        return this
    }
    return StringBuffer().append(substring(0, maxLength).trim()).append("...").toString()
}
