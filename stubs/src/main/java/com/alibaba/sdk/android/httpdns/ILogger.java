// Stand-in for the Alibaba Cloud HTTPDNS log sink com.alibaba.sdk.android.httpdns.ILogger.
package com.alibaba.sdk.android.httpdns;

public interface ILogger {
    void log(String msg);
}
