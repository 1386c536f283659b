/*
 * Collects the EventBus flow for a key, sticky or plain, and handles UserStatusEvent on the given
 * dispatcher while the lifecycle owner is at least minState. Unless the current tenant's type
 * counts as type one, it refreshes the home fragment's login tip and reloads its data. It then
 * shows either the header or the scan icon, depending on login state.
 */
package com.brivelix.wuyouzd.ui.fragment

import analytics.event.UserStatusEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

private class TenantEventCollectLambda(
    private val sticky: Boolean,
    private val key: String?,
    private val lifecycleOwner: LifecycleOwner,
    private val minState: Lifecycle.State,
    private val dispatcher: CoroutineDispatcher,
    private val fragment: HomeFragment
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        val flow = if (sticky) {
            EventBus.getStickyFlow(
                key!!,
            )
        } else {
            EventBus.getFlow(key!!)
        }
        flow.collect { event ->
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState)) {
                if (event is UserStatusEvent) {
                    withContext(dispatcher) {
                        // With no valid current tenant the type falls back to 0, and that value
                        // still goes through the isTypeOne check.
                        val tenantType =
                            TenantConfigManager.getValidCurrentTenant()?.tenantType ?: 0
                        if (!TenantConfigManager.isTypeOne(tenantType)) {
                            fragment.updateLoginTip()
                            fragment.viewModel.loadData(true)
                            // Both the event and UserManager2's current user must report a login.
                            // Only then is the surprise dialog fetched, the scan icon hidden and
                            // the header shown.
                            if (event.isLogin() && UserManager2.getUser().isLogin()) {
                                fragment.viewModel.fetchSurpriseDialog()
                                fragment.binding.ivHomeScan.setGone()
                                fragment.headerOf().root.setVisible()
                            } else {
                                // In every other case, such as a logout event or a user not yet
                                // logged in, the header is hidden and the scan icon shown.
                                fragment.headerOf().root.setGone()
                                fragment.binding.ivHomeScan.setVisible()
                            }
                        }
                    }
                }
            }
        }
    }
}
