package app.network

import android.util.Log
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Sends messages to java.util.logging instead of logcat, mapping Log.INFO to Level.INFO and every
 * other type to WARNING. When enabled, the logger name gets one of two prefixes, and they take
 * turns from call to call through shared companion state.
 */
abstract class LogUtil {
    companion object {
        private var prefixIndex = 0
        private val prefixes = arrayOf(". ", " .")

        fun withPrefix(text: String, enableLog: Boolean): String {
            return if (enableLog) {
                // 切换前缀索引
                prefixIndex = prefixIndex xor 1
                prefixes[prefixIndex] + text
            } else {
                text
            }
        }

        fun log(type: Int, tag: String, msg: String?, enableLog: Boolean) {
            //根据开关决定是否给标签加前缀
            val finalTag = withPrefix(tag, enableLog)
            // withPrefix already returns the tag unchanged when disabled, so both branches name
            // the same logger.
            val name = if (enableLog) finalTag else tag
            val logger = Logger.getLogger(name)

            when (type) {
                Log.INFO -> logger.log(Level.INFO, msg)
                else -> logger.log(Level.WARNING, msg)
            }
        }
    }
}
