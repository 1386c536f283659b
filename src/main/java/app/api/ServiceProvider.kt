/*
 * Hands out one RefreshTokenService, which LegacyServiceFactory builds on the first request and
 * every later call reuses.
 */
package app.api

import app.network.header.LegacyServiceFactory

object ServiceProvider {

    private var service: RefreshTokenService? = null

    fun getService(): RefreshTokenService {
        if (service == null) {
            service = LegacyServiceFactory().create(RefreshTokenService::class.java)
        }
        return service!!
    }
}
