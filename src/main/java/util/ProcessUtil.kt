package util

import android.content.Context
import app.log.ProcessUtils

object ProcessUtil {
    /** The main process is the one named after the package. */
    fun isMainProcess(context: Context): Boolean = ProcessUtils.getProcessName(context) == context.packageName
}
