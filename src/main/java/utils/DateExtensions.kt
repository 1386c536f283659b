package utils

import java.util.Calendar

/** Whether this epoch-millis timestamp falls on today's date (device time zone). */
fun Long.isSameDay(): Boolean {
    val then = Calendar.getInstance().apply { timeInMillis = this@isSameDay }
    val now = Calendar.getInstance()
    return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
        then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
}
