/*
 * Singleton logging helper whose instance lives in the nested holder and is created when that
 * class initialises; only logInfo passes anything on, to wp.a.
 */
package app.download.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;

public class Logger {

    public Logger() {
    }

    public static Logger getInstance() {
        return LoggerHolder.getInstance();
    }

    public void logInfo(String str, String str2, String str3) {
        // The prefix appears only when both parts are non-empty, e.g. dl, start and ok send
        // sdk:dl.start:ok; otherwise the bare message follows the fixed tag.
        wp.a("[TTDownloaderLogger]", (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) ? String.format("sdk:%s.%s:", str, str2) : "") + str3);
    }

    // Builds the prefix but does not output anything
    public void logDebug(String str, String str2, String str3) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            String.format("sdk:%s.%s:", str, str2);
        }
    }

    public abstract static class LoggerHolder {

        public static Logger instance = new Logger();

        public static Logger getInstance() {
            return instance;
        }

    }

}
