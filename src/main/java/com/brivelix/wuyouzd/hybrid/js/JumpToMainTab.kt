/*
 * Parses a JSON string from the web page into JumpToMain and starts MainActivity with a "tab"
 * extra naming the tab to select.
 */
package com.brivelix.wuyouzd.hybrid.js

import android.content.Intent
import com.brivelix.wuyouzd.bean.js.JumpToMain
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.meldatra.libbase.extensions.toBundle
import kotlinx.serialization.SerializationException
import logging.LogHelper
import util.JsonSerializers

// 跳转到主页，并选中指定tab
    internal object JumpToMainTab {
        /**
         * Non-string or unparsable input does nothing; a null tab sends "HOME", otherwise the
         * tab's name is sent.
         */
        fun jumpToMain(bridge: BriveLixJsBridge, json: Any?) {
        (json as? String)?.fromJson()?.let { jumpToMain ->
            val activity = bridge.activity
            val intent = Intent(activity, MainActivity::class.java)
                .apply {
                    // Android needs the new-task flag when an activity is started from a context
                    // that is not an activity, so it is added only when the bridge holds no
                    // activity.
                    if (activity == null) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                .putExtras(arrayOf(Pair("tab", jumpToMain.tab?.name ?: "HOME")).toBundle())
            activity!!.startActivity(intent)
        }
    }

    // 反序列化失败时记录日志并返回null
    private fun String.fromJson(): JumpToMain? = try {
        JsonSerializers.json.decodeFromString(JumpToMain.serializer(), this)
    } catch (e: SerializationException) {
        LogHelper.logError(
            "SerializationUtils",
            "Failed to deserialize ${JumpToMain::class.simpleName}; error: ${e.message}"
        )
        null
    }
}
