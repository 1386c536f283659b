/*
 * String extensions that pass the receiver straight to EncodeUtils; encode defaults to UTF-8.
 */
package com.meldatra.libbase.extensions

import utils.EncodeUtils

fun String.stringToBytes(): ByteArray = EncodeUtils.stringToBytes(this)

fun String.encode(charset: String = "UTF-8"): String? = EncodeUtils.encode(this, charset)
