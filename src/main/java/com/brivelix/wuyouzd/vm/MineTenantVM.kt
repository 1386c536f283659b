/*
 * Backs a tenant "mine" screen by loading order and coupon counts and the current tenant's
 * credential, each published through its own flow. Construction starts all three loads, and
 * loadAll can refresh the counts later. The credential comes from the TenantConfigManager cache
 * when present. Otherwise it comes from a remote tenant lookup, which is applied only if it still
 * matches the current tenant and is then written back to the cache.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import com.brivelix.wuyouzd.bean.response.CredentialInfo
import com.brivelix.wuyouzd.bean.response.OrderCountResp
import com.brivelix.wuyouzd.bean.response.SCredentialInfo
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.meldatra.libbase.extensions.request
import com.meldatra.libbase.viewmodel.BaseViewModel
import flow.Flows
import kotlinx.coroutines.launch
import logging.LogHelper

class MineTenantVM : BaseViewModel() {

    companion object

    /**
     * Emitted in place of a missing credential, so collectors of credentialFlow still receive a
     * value when the cache or the response carries none.
     */
    val emptyCredential = CredentialInfo(null, "empty", null)

    val orderCountFlow = Flows.createLatestFlow<OrderCountResp>()
    val couponCountFlow = Flows.createLatestFlow<Int>()

    val credentialFlow = Flows.createLatestFlow<CredentialInfo>()

    fun loadCouponCount() {
        request(error = { e ->
            LogHelper.logError("MineTenantVM", "load user coupon num exception: code: ${e.code}, msg: ${e.msg}")
        }, success = {
            if (it != null) {
                couponCountFlow.tryEmit(it)
            } else {
                LogHelper.logWarn("MineTenantVM", "load user coupon num exception: data is null")
            }
        }, block = {
            AppApiProvider.getInstance().getUserCouponCount()
        })
    }

    /**
     * This block runs after the property initializers above, so the flows exist before any load
     * emits into them; the cached branch of loadTenant emits synchronously during construction.
     */
    init {
        loadAll()
        loadTenant()
    }

    fun loadAll() {
        loadOrderCount()
        loadCouponCount()
    }

    fun loadOrderCount() {
        request(error = { e ->
            LogHelper.logError("MineTenantVM", "load user order exception: code: ${e.code}, msg: ${e.msg}")
        }, success = {
            if (it != null) {
                orderCountFlow.tryEmit(it)
            } else {
                LogHelper.logWarn("MineTenantVM", "load user order exception: data is null")
            }
        }, block = {
            AppApiProvider.getInstance().getOrderCount()
        })
    }

    fun loadTenant() {
        val tenantId = TenantConfigManager.getValidCurrentTenant()?.tenantId ?: ""
        // A missing tenant maps to a blank id, so with no valid tenant nothing is requested or
        // emitted.
        if (tenantId.isBlank()) return
        // Cached credential info is used when present; otherwise it is fetched for the current tenant
        val creInfo = TenantConfigManager.loadCredentialInfo()
        if (creInfo != null) {
            credentialFlow.tryEmit(creInfo.info ?: emptyCredential)
        } else {
            request(
                success = { list ->
                    list?.firstOrNull()?.let { resp ->
                        val respTenantId = resp.tenantId?.toString()
                        // Only apply the response if it belongs to the current tenant
                        TenantConfigManager.getValidCurrentTenant()?.takeIf {
                            // The current tenant is read again after the reply arrives, so
                            // switching tenants mid-request discards it; a null response tenantId
                            // never matches, e.g. current "42" accepts only a response whose
                            // tenantId prints as "42".
                            it.tenantId.isNotBlank() && it.tenantId == respTenantId
                        }?.let { config ->
                            config.updateFromRemote(resp)
                            credentialFlow.tryEmit(resp.credentialInfo ?: emptyCredential)
                            // The cache write runs in viewModelScope after the UI already has the
                            // credential, storing the response tenant id with the current time.
                            viewModelScope.launch {
                                TenantConfigManager.saveCredentialInfo(
                                    SCredentialInfo(
                                        respTenantId, System.currentTimeMillis(), resp.customerServiceHotlineInfo?.phone, resp.credentialInfo
                                    )
                                )
                            }
                        }
                    }
                },
                block = { ApiServiceProvider.getInstance().getTenantsByIds(tenantId) })
        }
    }

}
