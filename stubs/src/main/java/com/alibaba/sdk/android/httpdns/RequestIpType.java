// Stand-in for the Alibaba Cloud HTTPDNS request type com.alibaba.sdk.android.httpdns.RequestIpType.
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    v4,
    v6,
    both
}
