// Stand-in for the Alibaba Cloud HTTPDNS service com.alibaba.sdk.android.httpdns.HttpDnsService. It asks no HTTPDNS
// server: names are resolved by the system resolver and split into IPv4 and IPv6 as the request type asks; a name
// that does not resolve gives empty lists.
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsService {
    private final String accountId;

    HttpDnsService(String accountId) {
        this.accountId = accountId;
    }

    public HTTPDNSResult getHttpDnsResultForHostSync(String host, RequestIpType type) {
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        try {
            // Each call resolves afresh with no cache, unlike the real service, which keeps
            // results until their TTL runs out.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address && type != RequestIpType.v6) v4.add(address.getHostAddress());
                if (address instanceof Inet6Address && type != RequestIpType.v4) v6.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            HttpDnsLog.log("resolve " + host + " failed: " + e.getMessage());
        }
        HTTPDNSResult result = new HTTPDNSResult(host, v4.toArray(new String[0]), v6.toArray(new String[0]));
        HttpDnsLog.log("account " + accountId + " " + result);
        return result;
    }
}
