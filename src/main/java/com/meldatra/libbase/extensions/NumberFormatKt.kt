/*
 * Divides a Long by a ratio and formats it with at most two decimals and a dot, so 1500 and 1000.0
 * give "1.5".
 */
package com.meldatra.libbase.extensions

import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import java.util.Locale

@JvmField
val decimalFormat = lazy { createDecimalFormat() }

fun createDecimalFormat() = DecimalFormat(
    "#.##",
    DecimalFormatSymbols(Locale.US)
)

fun formatRatio(value: Long, ratio: Double): String {
    return getDecimalFormat().format((value / ratio))
}

fun getDecimalFormat(): DecimalFormat = decimalFormat.value
