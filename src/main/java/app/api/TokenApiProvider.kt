/*
 * Caches one TokenApi built by ServiceFactory. reset() drops it, so the next getTokenApi() builds
 * a fresh one.
 */
package app.api

import app.network.header.ServiceFactory

object TokenApiProvider {
    private var tokenApi: TokenApi? = null

    fun getTokenApi(): TokenApi {
        if (tokenApi == null) {
            tokenApi = ServiceFactory().create(TokenApi::class.java)
        }
        return tokenApi!!
    }

    fun reset() {
        tokenApi = null
    }
}
