/*
 * Formats time fields for display.
 */
package timeutil

import com.meldatra.libbase.extensions.formatTimestamp

/**
 * A time field as shown to the user: an epoch-millis string becomes "yyyy-MM-dd HH:mm", other
 * text is shown as it is, null as "".
 */
fun String?.formatTime(): String {
    val text = this ?: return ""
    // Text that is not a whole number, such as "abc" or "12.5", passes through unchanged.
    return text.toLongOrNull()?.let { formatTimestamp(it, "yyyy-MM-dd HH:mm") } ?: text
}
