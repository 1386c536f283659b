/*
 * One entry point that resets both providers, AppApiProvider first and then TokenApiProvider.
 */
package network

import app.api.AppApiProvider
import app.api.TokenApiProvider

object ProxyReset {

    /**
     * Drops the cached tenant-gateway services, so the next call builds them for the current tenant
     * and proxy. The center-pub services are built once and kept.
     */
    fun reset() {
        AppApiProvider.rebuildApi()
        TokenApiProvider.reset()
    }
}
