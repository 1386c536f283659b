/*
 * Shows the "Mine" screen: a header whose avatar, nickname and login button follow the login
 * state, two child fragments for basic info and tenant management, and cards that open other
 * screens. Login state is read again from CacheUser each time initUserInfo runs: on view creation,
 * in initData and after events. Three coroutines in lifecycleScope collect EventBus flows and act
 * only while the fragment is at least RESUMED, refreshing the header, tenant list and tenant info
 * on the main thread. Tenant refreshes reach the child through getTenantFragment and fall back to
 * a 500 ms retry when that child is not attached.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import analytics.event.TenantChangeEvent
import analytics.event.TenantRefreshEvent
import analytics.event.UserStatusEvent
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.FragmentMineBinding
import com.brivelix.wuyouzd.vm.MineVM
import com.tencent.mmkv.MMKV
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的Fragment - 集成商家账号信息
 * 包含基础信息、设置、商家账号管理等功能
 */
class MineFragment : BaseVBFragment<MineVM, FragmentMineBinding>() {

    /**
     * Gives the base class the generated inflate function, from which it builds the binding used
     * by every method here.
     */
    override fun getViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMineBinding {
        return FragmentMineBinding::inflate
    }

    /**
     * The child fragments are committed first, but commit runs asynchronously, so
     * getTenantFragment can still return null until the transaction executes.
     */
    override fun initView(view: View) {
        // 初始化基础信息Fragment
        initBasicInfoFragment()
        
        // 初始化租户管理Fragment
        initTenantFragment()
        
        // 设置点击监听
        setupClickListeners()
        
        // 初始化用户信息显示
        initUserInfo()
        
        // 注册事件监听器，用于更新个人资料
        registerEventBuses()
    }
    
    /**
     * registerEventBuses also runs from initView, and each call launches its own set of collectors
     * in lifecycleScope.
     */
    override fun initObserver() {
        // 注册事件监听器
        registerEventBuses()
    }
    
    override fun initData() {
        // 初始化加载用户数据
        initUserInfo() // 初始化加载用户信息
    }

    /**
     * 初始化基础信息Fragment
     */
    private fun initBasicInfoFragment() {
        // replace removes whatever is already in the container, so a repeated initView still
        // leaves one BasicInfoFragment there.
        childFragmentManager.commit {
            replace(R.id.basicInfoContainer, BasicInfoFragment())
        }
    }

    /**
     * 初始化租户管理Fragment
     */
    private fun initTenantFragment() {
        childFragmentManager.commit {
            replace(R.id.tenantContainer, MineTenantFragment.newInstance())
        }
    }

    /**
     * 获取租户Fragment实例
     */
    private fun getTenantFragment(): MineTenantFragment? {
        // The safe cast yields null when the container is empty, not yet committed or holds
        // another type, so callers use ?. on the result.
        return childFragmentManager.findFragmentById(R.id.tenantContainer) as? MineTenantFragment
    }

    /**
     * 设置点击监听
     */
    private fun setupClickListeners() {
        // 编辑资料
        binding.cvWxService.onClick {
            // Writes false under "enableShare" in the default MMKV store before the web page
            // opens.
            MMKV.defaultMMKV()?.encode("enableShare", false)
            val userInfo = CacheUser.getUserInfo()
            // The page title is the nickname, and the URL is getWebViewH5Url() with accountId
            // appended directly, with no separator added.
            WebViewActivity.start(requireContext(), userInfo.nickName, "${userInfo.getWebViewH5Url()}${userInfo.accountId}")
        }
        
        // 余额管理
        binding.cvBalance.onClick {
            WalletActivity.start(requireContext())
        }
    
        // 销课明细
        binding.cvSettings.onClick {
            SellCourseDetailActivity.start(requireContext())
        }

        // 服务通知
        binding.cvNotice.onClick {
            // Passes the clicked view along with the host activity.
            ServiceNoticeActivity.start(requireActivity(),it)
        }

        // 联系客服
        binding.cvHelp.onClick {
            requireContext().startActivity(Intent(requireContext(),FeedbackActivity::class.java))
        }
        
        // 添加商家按钮点击事件
        binding.cvAddTenant.onClick {
            // 跳转到添加商家页面
            event.FeedBackEventUtils.sendMineAddTenantClick("add_tenant_from_mine")
            // A failure to start the activity is logged through Timber instead of propagating out
            // of the click.
            try {
                val intent = Intent(requireContext(), com.brivelix.wuyouzd.ui.tenant.AddTenantActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                timber.log.Timber.e(e, "打开添加商家页面失败")
            }
        }
        
        // 登录/注册按钮点击事件
        binding.btnLoginRegister.onClick {
            // 处理登录逻辑
            event.FeedBackEventUtils.sendLoginButtonClick(scene = "login_button")
            try {
                val ua = CacheUser.getUserInfo()
                // A microsoftId of 0 is treated as logged out and opens LoginActivity; any other
                // value opens TenantListActivity, matching the button text set in initUserInfo.
                if (ua.microsoftId == 0) {
                    com.brivelix.wuyouzd.ui.common.LoginActivity.start(requireContext())
                } else {
                    com.brivelix.wuyouzd.ui.tenant.TenantListActivity.start(requireContext())
                }
            } catch (e: Exception) {
                timber.log.Timber.e(e, "打开登录页面失败")
            }
        }
    }
    
    /**
     * 初始化用户信息显示
     * 根据用户登录状态更新UI
     */
    private fun initUserInfo() {
        val ua = CacheUser.getUserInfo()
        // Uses the same microsoftId == 0 test as the login button click, so the label and the
        // target screen stay consistent.
        if (ua.microsoftId == 0) {
            // 未登录状态
            binding.ivAvatar.loadUrl(R.drawable.widge_account_user_avatar_default, isCircle = true)
            binding.tvNickname.text = "未登录"
            binding.btnLoginRegister.text = "登录/注册"
            
            // 隐藏商家管理区域
            binding.cvAddTenant.setGone()
            // Logged-out users see neither the add-tenant card nor the tenant list.
            binding.rvTenantList.setGone()
        } else {
            // 已登录状态
            binding.ivAvatar.loadUrl(ua.avatarUrl ?: R.drawable.widge_account_user_avatar_default, isCircle = true)
            binding.tvNickname.text = ua.nickName ?: ""
            binding.btnLoginRegister.text = "登录/切换"
            
            // 显示商家管理区域
            binding.cvAddTenant.setVisible()
            binding.rvTenantList.setVisible()
        }
    }
    
    /**
     * 注册事件总线
     */
    private fun registerEventBuses() {
        // 注册用户状态更新事件监听器
        lifecycleScope.launch {
            EventBus.getFlow(Events.EVENT_USER_STATUS_UPDATE).collect {
                // Events that arrive while the fragment is below RESUMED are skipped by this
                // collector and are not replayed later.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // Values that are not a UserStatusEvent end this iteration without effect.
                    val event = it as? UserStatusEvent ?: return@collect
                    withContext(Dispatchers.Main) {
                        // Login refreshes the header, the tenant list and the tenant info, while
                        // logout refreshes only the header.
                        if (event.isLogin()) {
                            // 用户状态更新时刷新UI
                            onUserRefresh()
                            
                            // 刷新商家列表
                            refreshTenantList()
                            
                            // 加载租户信息
                            getTenantFragment()?.loadTenantInfo()
                        } else {
                            // 用户状态更新时刷新UI
                            onUserRefresh()
                        }
                    }
                }
            }
        }
        
        // 注册租户切换事件监听器
        lifecycleScope.launch {
            // A switch reloads the ViewModel at once, schedules a second header and list refresh
            // 500 ms later, and reloads the tenant info.
            EventBus.getFlow(Events.EVENT_TENANT_CHANGE).collect {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    val event = it as? TenantChangeEvent ?: return@collect
                    withContext(Dispatchers.Main) {
                        // 商家切换后刷新UI
                        getViewModel().loadData()
                        
                        // 延迟500ms再次刷新，减少闪烁
                        refreshAllDelayed()
                        
                        // 加载租户信息
                        getTenantFragment()?.loadTenantInfo()
                    }
                }
            }
        }
        
        // 注册商家列表刷新事件
        lifecycleScope.launch {
            // Collects the same event key as the collector above but acts only on
            // TenantRefreshEvent values, so a TenantChangeEvent arriving here is ignored by this
            // block.
            EventBus.getFlow(Events.EVENT_TENANT_CHANGE).collect {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    val event = it as? TenantRefreshEvent ?: return@collect
                    withContext(Dispatchers.Main) {
                        // 刷新商家列表
                        refreshTenantList()
                        
                        // 加载租户信息
                        getTenantFragment()?.loadTenantInfo()
                    }
                }
            }
        }
    }
    
    /**
     * 用户状态更新时刷新UI
     * 根据用户登录状态更新UI
     */
    private fun onUserRefresh() {
        // 更新用户信息并更新UI
        initUserInfo()
    }
    
    /**
     * 主动刷新商家列表
     * 确保商家Fragment已初始化后刷新数据
     */
    private fun refreshTenantList() {
        val tenantFragment = getTenantFragment()
        // A non-null activity marks the child as attached. Otherwise a single retry runs after 500
        // ms, with no further attempts after that.
        if (tenantFragment?.activity != null) {
            // 商家Fragment已初始化，直接刷新
            tenantFragment.refreshTenantList()
        } else {
            // 商家Fragment未初始化，延迟500ms后重试刷新
            Handler(Looper.getMainLooper()).postDelayed({
                // Skips the retry if this fragment has been detached in the meantime.
                if (activity != null) {
                    getTenantFragment()?.refreshTenantList()
                }
            }, 500)
        }
    }
    
    /**
     * 延迟刷新所有数据，用于商家切换后，避免刷新太频繁
     * 可用于解决商家切换后UI未同步和闪烁问题
     */
    private fun refreshAllDelayed() {
        // 延迟500ms再刷新一次以保证数据一致性
        Handler(Looper.getMainLooper()).postDelayed({
            // The delayed pass re-reads the user and refreshes the list. If the child is still
            // unattached, refreshTenantList schedules another 500 ms retry, so the last refresh
            // can land about 1000 ms after the switch.
            if (activity != null) {
                // 再次刷新用户信息
                initUserInfo()
                
                // 再次刷新商家列表
                refreshTenantList()
            }
        }, 500)
    }
}
