/*
 * Holds one HTTP proxy, built from a socket address.
 */
package proxy

import java.net.InetSocketAddress
import java.net.Proxy

/**
 * HTTP proxy for the Retrofit clients built after it is set (see network.ProxyReset).
 */
object ProxyConfig {

    /**
     * Volatile, so threads that build clients later see the latest proxy.
     */
    @Volatile
    var proxy: Proxy? = null
        private set

    fun setProxyInfo(address: InetSocketAddress) {
        proxy = Proxy(Proxy.Type.HTTP, address)
    }
}
