package util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CredentialUtils {

    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /** A cached credential is valid for one day after it was stored. */
    fun isValidTime(time: Long): Boolean {
        val age = System.currentTimeMillis() - time
        return time > 0 && age in 0 until DAY_MILLIS
    }

    fun isToday(time: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }

    fun createDateFormat(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    fun formatDate(timestamp: Long, format: DateFormat): String = format.format(timestamp)
}
