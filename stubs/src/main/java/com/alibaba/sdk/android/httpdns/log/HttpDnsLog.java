// Stand-in for the Alibaba Cloud HTTPDNS logging switch com.alibaba.sdk.android.httpdns.log.HttpDnsLog: messages go to
// the logger set here; enable(true) also prints them to logcat.
package com.alibaba.sdk.android.httpdns.log;

import android.util.Log;

import com.alibaba.sdk.android.httpdns.ILogger;

public class HttpDnsLog {
    private static volatile boolean enabled;
    private static volatile ILogger logger;

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void setLogger(ILogger l) {
        logger = l;
    }

    public static void log(String msg) {
        if (enabled) Log.d("HttpDns", msg);
        ILogger l = logger;
        if (l != null) l.log(msg);
    }
}
