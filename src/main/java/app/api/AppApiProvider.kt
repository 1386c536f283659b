/*
 * Holds one lazily built ApiService2 from AppServiceFactory. rebuildApi drops it so that the next
 * getInstance call builds a fresh one.
 */
package app.api

import app.network.header.AppServiceFactory
import com.brivelix.wuyouzd.comm.TenantConfigManager
import logging.LogHelper

object AppApiProvider {
    private var instance: ApiService2? = null

    @JvmStatic
    fun getInstance(): ApiService2 {
        if (instance == null) {
            instance = AppServiceFactory().create(ApiService2::class.java)
        }
        return instance!!
    }

    @JvmStatic
    fun rebuildApi() {
        LogHelper.logDebug("AppApi", "Rebuilding API service with new tenant gateway,tenantId=" + TenantConfigManager.currentTenantId)
        // Only clears the cached reference; anyone still holding the old instance keeps using it.
        instance = null
    }
}
