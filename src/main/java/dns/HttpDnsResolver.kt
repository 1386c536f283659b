/*
 * Resolves hostnames for OkHttp through the HttpDns service, turning its IPv4 and IPv6 answers
 * into InetAddress values, and hands the lookup to the system resolver when none are produced; the
 * companion gates HttpDns logging behind isEnabled.
 */
package dns

import com.alibaba.sdk.android.httpdns.HttpDns
import com.alibaba.sdk.android.httpdns.RequestIpType
import com.alibaba.sdk.android.httpdns.log.HttpDnsLog
import logging.LogHelper
import appcontext.AppContextHolder
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class HttpDnsResolver : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val httpDns = HttpDns.getService(AppContextHolder.getContext(), "YOUR_HTTPDNS_ACCOUNT_ID")
        // Blocks until HttpDns answers; RequestIpType.both asks for both address families.
        var result = httpDns.getHttpDnsResultForHostSync(hostname, RequestIpType.both);
        val inetAddresses: MutableList<InetAddress> = ArrayList()
        // An UnknownHostException from any one address ends parsing, but addresses added before it
        // are still returned.
        try {
            if (result.ips != null) {
                for (ip in result.ips) {
                    inetAddresses.add(InetAddress.getByName(ip))
                }
            }
            if (result.ipv6s != null) {
                for (ip in result.ipv6s) {
                    inetAddresses.add(InetAddress.getByName(ip))
                }
            }
        } catch (ignored: UnknownHostException) {

        }
        // An empty list, for example with no ips and no ipv6s, falls back to Dns.SYSTEM, which
        // throws UnknownHostException if it also finds nothing.
        return if (inetAddresses.isEmpty()) {
            Dns.SYSTEM.lookup(hostname)
        } else inetAddresses
    }

    companion object {
        // HttpDns is switched off
        val isEnabled: Boolean
            get() = false

        private fun logResult(result: String) {
            LogHelper.logDebug("OkHttpDns", "resultILogger:$result")
        }

        /**
         * Logs an error and returns while isEnabled is false; otherwise it routes HttpDns log
         * lines to logResult.
         */
        fun enableLogging() {

            if (!isEnabled) {
                LogHelper.logError("OkHttpDns", "HttpDns is not enabled")
                return
            }

            HttpDnsLog.enable(false)

            HttpDnsLog.setLogger { log -> logResult(log) }

        }
    }
}
