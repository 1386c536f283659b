/*
 * Shows the current tenant's building label and house score, and sends taps on the tenant panel to
 * one of three screens depending on the loaded tenant data. Data comes from the view model:
 * loadTenantInfo runs on every onStart, and the LiveData observers set up in initData04 write the
 * floor and apartment id into the view and into the inherited tenantResponse and houseId fields.
 * Three nested collector classes listen on sticky event-bus keys for tenant change, store binding
 * and tenant refresh, and each reloads tenant data when the lifecycle is at least STARTED. The
 * click handler reads viewModel.tenantResponse, so which screen it picks depends on whatever the
 * last load stored.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import analytics.event.BindStoreEvent
import analytics.event.TenantChangeEvent
import analytics.event.TenantRefreshEvent
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.FragTenantInfoBinding
import com.brivelix.wuyouzd.vm.MineTenantVM
import com.meldatra.libbase.eventbus.EventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class MineTenantFragment : BaseTenantInfoFragment<FragTenantInfoBinding, MineTenantVM>(
    FragTenantInfoBinding::inflate
) {


    /**
     * The receipt's own fields supply only the image and template; the first element is always the
     * inherited cName, and the result is never null.
     */
    override fun transformData(receipt: TenantReceipt): Triple<String, String?, DemeanorTemplate?>? {

        return Triple(cName, receipt.image, receipt.demeanorTemplate)
    }

    override fun onStartViewModel(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, so coming back from the tenant screens opened below shows fresh
        // data; results arrive through the observers in initData04.
        loadTenantInfo()
    }

    override fun initdata05() {
        // Each launch collects one event key; the three collector classes differ only in the event
        // type they accept.
        launchAnyStart {
            StickyEventCollector(
                sticky = true,
                key = EventKey.TENANT_CHANGE,
                lifecycleOwner = this@MineTenantFragment,
                minState = Lifecycle.State.STARTED,
                dispatcher = Dispatchers.IO,
                fragment = this@MineTenantFragment
            ).collect()
        }
        launchAnyStart {
            StickyEventCollectorB(
                sticky = true,
                key = EventKey.BIND_STORE_WECHAT,
                lifecycleOwner = this@MineTenantFragment,
                minState = Lifecycle.State.STARTED,
                dispatcher = Dispatchers.IO,
                fragment = this@MineTenantFragment
            ).collect()
        }
        launchAnyStart {
            StickyEventCollectorC(
                sticky = true,
                key = EventKey.TENANT_REFRESH,
                lifecycleOwner = this@MineTenantFragment,
                minState = Lifecycle.State.STARTED,
                dispatcher = Dispatchers.IO,
                fragment = this@MineTenantFragment
            ).collect()
        }
    }

    override fun initListener05() {
        mBinding.flTenantInfo.setOnClickListener {
            //进入租户信息
            TiroUtils.tenantEvent("3.我的-我的信息", TiroUtils.mapOfUserAction(
                TiroUtils.actionBtnClick)
            )

            TiroUtils.tenentEntranceEvent()

            viewModel.doReqNetNoLoading {
                val receipt = viewModel.tenantResponse

                // A null response leads to the bind page; a response with an empty age counts as
                // an incomplete profile and opens feel_house; otherwise the tenant info page
                // opens.
                if (null == receipt) {
                    navigateTo(R.id.action_mine_to_tenant_bingo)
                } else {
                    if (receipt.age.isNullOrEmpty()) {
                        //没有完善信息
                        val navController = this@MineTenantFragment.findNavController()
                        // houseId is whatever the tenant observers last stored; it keeps its
                        // earlier value if apartmentId was null.
                        val args = bundleOf("houseId" to houseId)
                        navController.navigate(R.id.feel_house, args)
                    } else {
                        navigateTo(R.id.tenantInfoFragment)
                    }
                }

            }



        }

    }

    override fun initData04() {
        // View-model error messages are shown as toasts.
        viewModel.errorLD.observe(this) {
            toast(it)
        }
        viewModel.tHouseScoreLiveData.observe(this) {

            /**
             * 1. 更新界面
             * 2. 保存分数
             *
             */
            mBinding.tvScore.text = "${viewModel.tHouseScoreLiveData.value?.tenantScore ?: 0}"

            // Stored as a string; a null tenantScore is saved as "0".
            SPLogic.userScore = "${it.tenantScore ?: 0}"


        }
        // Applies any already cached response right away, so the building label is filled before
        // tenantResponseLD emits; the steps match the observer below.
        viewModel.tenantResponse?.let {
            tenantResponse = it;
            //初始化楼盘信息
            val naturalBuilding = "${it.floor}#"

            naturalBuilding.let { its ->

                mBinding.tvBuildingInfo.text = its


            }

            it.apartmentId?.let { its ->
                view?.let {
                    houseId = its
                }
            }

        }
        viewModel.tenantResponseLD.observe(this) {
            tenantResponse = it;
            //初始化楼盘信息
            val naturalBuilding = "${it.floor}#"
            naturalBuilding.let { its ->

                mBinding.tvBuildingInfo.text = its
            }

            it.apartmentId?.let { its ->
                view?.let {
                    houseId = its
                }
            }
        }

    }
    override

    /**
     * Only starts the request; the UI changes through tenantResponseLD and tHouseScoreLiveData.
     */
    fun loadTenantInfo() {
        viewModel.doReqNetNoLoading {
            viewModel.loadTenant2Detail()

        }

    }

    override fun initview05() {
        // Both checks pass empty actions, so only the checks' own side effects matter here.
        LoginUtils.checkLoginOrExitAction("进入我的信息页") {}
        LoginUtils.checkLoginOrExitAction("查看租房的房屋分数") {}

    }

    fun gotoInfope(view: View) {
        // Navigates directly, without loading tenant data the way the panel click does.
        navigateTo(R.id.feel_house2)

    }








    /**
     * Subscribes to one event-bus key and reloads tenant data when a TenantChangeEvent arrives.
     */
    private class StickyEventCollector(
        private val sticky: Boolean,
        private val key: String?,
        private val lifecycleOwner: LifecycleOwner,
        private val minState: Lifecycle.State,
        private val dispatcher: CoroutineDispatcher,
        val fragment: MineTenantFragment,
    ) {
        suspend fun collect() {
            // sticky picks getStickyFlow, otherwise getFlow; every call site here passes true. key
            // must be non-null, or `!!` throws NullPointerException.
            val flow: SharedFlow<Any> = if (sticky) {
                EventBus.getStickyFlow(key!!)
            } else {
                EventBus.getFlow(key!!)
            }
            // A SharedFlow never completes, so this call suspends until the launching coroutine is
            // cancelled.
            flow.collect(Collector(
                lifecycleOwner,
                minState,
                dispatcher,
                fragment = fragment))
        }


        /**
         * Holds the lifecycle gate and the target fragment for each emitted event.
         */
        private class Collector(
            private val lifecycleOwner: LifecycleOwner,
            private val minState: Lifecycle.State,
            private val dispatcher: CoroutineDispatcher,
            val fragment: MineTenantFragment,

            ) : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Events that arrive while the lifecycle is below minState are dropped, not
                // queued, and other types on the same key are ignored.
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState) && value is TenantChangeEvent) {
                    withContext(dispatcher) {
                        // Requests both the tenant detail and the view model's tenant load, which
                        // run on the given dispatcher.
                        fragment.loadTenantInfo()
                        fragment.viewModel.loadTenant()
                    }
                }
            }
        }
    }

    /**
     * Same structure as StickyEventCollector, but it accepts only TenantRefreshEvent.
     */
    private class StickyEventCollectorC(
        private val sticky: Boolean,
        private val key: String?,
        private val lifecycleOwner: LifecycleOwner,
        private val minState: Lifecycle.State,
        private val dispatcher: CoroutineDispatcher,
        val fragment: MineTenantFragment,
    ) {
        suspend fun collect() {
            val flow: SharedFlow<Any> = if (sticky) {
                EventBus.getStickyFlow(key!!)
            } else {
                EventBus.getFlow(key!!)
            }
            flow.collect(Collector(
                lifecycleOwner,
                minState,
                dispatcher,
                fragment = fragment))
        }


        private class Collector(
            private val lifecycleOwner: LifecycleOwner,
            private val minState: Lifecycle.State,
            private val dispatcher: CoroutineDispatcher,
            val fragment: MineTenantFragment,

            ) : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Filters to TenantRefreshEvent and applies the same lifecycle gate as the other
                // collectors.
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState) && value is TenantRefreshEvent) {
                    withContext(dispatcher) {
                        fragment.loadTenantInfo()
                        fragment.viewModel.loadTenant()
                    }
                }
            }
        }
    }

    /**
     * Same structure again, but it reacts to BindStoreEvent, so binding a store also refreshes the
     * tenant data.
     */
    private class StickyEventCollectorB(
        private val sticky: Boolean,
        private val key: String?,
        private val lifecycleOwner: LifecycleOwner,
        private val minState: Lifecycle.State,
        private val dispatcher: CoroutineDispatcher,
        val fragment: MineTenantFragment,
    ) {
        suspend fun collect() {
            val flow: SharedFlow<Any> = if (sticky) {
                EventBus.getStickyFlow(key!!)
            } else {
                EventBus.getFlow(key!!)
            }
            flow.collect(Collector(
                lifecycleOwner,
                minState,
                dispatcher,
                fragment = fragment))
        }


        private class Collector(
            private val lifecycleOwner: LifecycleOwner,
            private val minState: Lifecycle.State,
            private val dispatcher: CoroutineDispatcher,
            val fragment: MineTenantFragment,

            ) : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Only BindStoreEvent passes, and only while the lifecycle is at least minState.
                if (lifecycleOwner.lifecycle.currentState.isAtLeast(minState) && value is BindStoreEvent) {
                    withContext(dispatcher) {
                        fragment.loadTenantInfo()
                        fragment.viewModel.loadTenant()
                    }
                }
            }
        }
    }


}
