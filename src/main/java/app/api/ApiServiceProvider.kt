/*
 * Lazily builds one ApiService through LegacyServiceFactory on the first getInstance call, and
 * returns that same instance afterwards.
 */
package app.api

import app.network.header.LegacyServiceFactory

object ApiServiceProvider {
    private var instance: ApiService? = null

    @JvmStatic
    fun getInstance(): ApiService {
        if (instance == null) {
            instance = LegacyServiceFactory().create(ApiService::class.java)
        }
        return instance!!
    }
}
