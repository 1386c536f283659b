package util

import android.os.Process

object AbiUtil {
    fun is64Bit(): Boolean = Process.is64Bit()
}
