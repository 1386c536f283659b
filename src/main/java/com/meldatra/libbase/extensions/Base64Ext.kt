package com.meldatra.libbase.extensions

import android.util.Base64

/**
 * Decodes standard Base64; throws IllegalArgumentException on bad input.
 */
fun String.base64Decode(): ByteArray = Base64.decode(this, Base64.DEFAULT)
