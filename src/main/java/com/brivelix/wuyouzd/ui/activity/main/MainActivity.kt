/*
 * Hosts the main screen: a bottom RadioGroup and a ViewPager with one page per HomeTab entry, plus
 * a draggable live-room float, a helper robot button and a notification tip banner. initData
 * removes tabs per config, then builds the radio buttons and pages from the same tabs list, so a
 * tab's list index is also its page index. The radio group's checked-change listener drives
 * everything on a tab switch: tab styling, status bar, page change, float visibility and popup
 * fetching. Non-critical setup is posted to a main-thread handler whose pending tasks are cleared
 * in onDestroy.
 */
package com.brivelix.wuyouzd.ui.activity.main

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.comm.PopupManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.StartupMonitor
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.databinding.ActMainBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.service.InitService
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.vm.MainVM
import com.gyf.immersionbar.ImmersionBar
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setScaleTouchListener
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setCompoundDrawablesWithSize
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMActivity
import com.meldatra.libbase.view.base.CommPagerAdapter
import analytics.event.UserStatusEvent
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import app.mine.HomeTab
import app.api.AppUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionGroups
import requester.PermissionRequester

import util.dp
import utils.enableDrag
import utils.isSameDay
import logging.LogHelper
import app.resource.ConfirmDialogConfig
import activity.ActivityStack

/**
 * 主界面
 */
class MainActivity : BaseVMActivity<MainVM, ActMainBinding>({
    ActMainBinding.inflate(it)
}) {
    companion object {
        /**
         * Window in milliseconds within which a second back press leaves the screen.
         */
        private const val BACK_TIME = 2000L // 2 秒
    }

    // Mutable so initData can drop the drama tab before any views or pages are built; its order
    // fixes both the radio button order and the page order.
    private val tabs = HomeTab.entries.toMutableList()
    // Bound to the main looper, so the delayed init tasks run on the UI thread.
    private val handler = Handler(Looper.getMainLooper())
    // Starts at 0, so the first back press is far outside the window and only shows the hint.
    private var lastBackPressTime: Long = 0 // 记录上一次按下返回键的时间
    // Last live room passed in with dataSource true; while it is null the float stays hidden
    // whatever show says.
    private var liveRoom: BannerResp? = null

    // Left empty, so the status bar is first styled by setStatusBar when the radio group listener
    // fires.
    override fun initImmersionBar() {
    }

    override fun observeLiveData() {
        // 用户状态变化时重置直播悬浮窗
        lifecycleScope.launch {
            // The flow is looked up by the event class's simple name, so removeFlow below must use
            // the same key.
            EventBus.getFlow(UserStatusEvent::class.java.simpleName).collect {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && it is UserStatusEvent) {
                    withContext(Dispatchers.Main) {
                        // Clears the stored room, removes the float's click listener and hides it.
                        updateLiveFloat(null, false, true)
                    }
                }
            }
        }
        // Drops the shared flow for this key when the activity is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                EventBus.removeFlow(UserStatusEvent::class.java.simpleName)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 性能监控：启动阶段 - MainActivity
        val startupMonitor = StartupMonitor
        startupMonitor.startPhase("MainActivity")
        startupMonitor.logMilestone("MainActivity Started")
        
        // 检查是否是因系统回收而重建
        val wasRecreated = savedInstanceState != null
        ActivityStack.pushActivity(this)

        // After recreation the FragmentManager has already restored old fragments; they are
        // removed synchronously so the new adapter pages are not stacked on top of them (see
        // onSaveInstanceState).
        if (wasRecreated) {
            // 清理所有旧 Fragment，避免重复创建叠加
            supportFragmentManager.fragments.takeIf { it.isNotEmpty() }?.let { fragments ->
                supportFragmentManager.beginTransaction().apply {
                    fragments.forEach { remove(it) }
                }.commitNowAllowingStateLoss()
            }
        }

        // 根据配置控制 tab 显示
        ConfigManager.appConfig?.let {
            // Only an explicit false removes the tab; a missing config or a null flag keeps it.
            if (it.showDramaTab == false) {
                tabs.remove(HomeTab.DRAMA)
            }
        }
        // The robot is hidden when the config or its flag is missing.
        binding.helpRobot.setVisibleOrGone(ConfigManager.appConfig?.showAiTab ?: false)

        // 性能监控：UI 初始化阶段
        startupMonitor.startPhase("UI-Init")
        
        // 初始化 Tab 按钮
        addTabButtons()
        setupViewPager()
        
        startupMonitor.endPhase("UI-Init")
        
        // 可以延迟的初始化延后执行
        handler.postDelayed({
            checkNotificationPermission()
            LogHelper.logDebug("MainActivity", "Notification permission check completed")
        }, 100)
        handler.postDelayed({
            binding.liveFloatWindow.enableDrag()
            binding.helpRobot.enableDrag()
            LogHelper.logDebug("MainActivity", "Drag action registered")
        }, 200)
        
        // 延迟初始化非关键模块
        handler.postDelayed({
            startupMonitor.startPhase("DelayedInit")
            InitService.delayedInit()
            startupMonitor.endPhase("DelayedInit")
            LogHelper.logDebug("MainActivity", "DelayedInit triggered")
            startupMonitor.logMilestone("App Fully Loaded")
            startupMonitor.printSummary()
        }, 300)
        
        // 性能监控：启动完成
        startupMonitor.endPhase("MainActivity")
        startupMonitor.logMilestone("MainActivity Ready")
        
        // The home tab popup is requested here at startup; later tab changes request popups from
        // the radio group listener.
        PopupManager.fetchWindow(HomeTab.HOME, this@MainActivity)
    }

    override fun initListener() {
        // Maps the checked button id back to its tab; ids matching no tab are ignored.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            tabs.find { it.tabId == checkedId }?.let { tab ->
                updateTabStyle(tab)
                setStatusBar(tab.tabBg, !tab.dark)
                val index = tabs.indexOf(tab)
                // Jumps without animation, since swiping is disabled and pages change only through
                // the tabs.
                binding.viewPager.setCurrentItem(index, false)
                // Passes dataSource false so the stored room is kept. The float shows only off the
                // home tab: on HOME show is false and it hides; on another tab it appears only if
                // a room is stored.
                updateLiveFloat(null, tab != HomeTab.HOME, false)
                PopupManager.fetchWindow(tab, this)
            }
        }

        // 点击首页漂浮客服/机器人
        binding.helpRobot.setScaleClickListener(isDraggable = true) {
            // Opens the web page with a fixed title.
            BriveLixX5WebActivity.openPageWithConfig(this, AppUrls.getCozeUrl(), "小悦陪伴")
        }
    }

    /**
     * 通知权限请求
     */
    fun checkNotificationPermission() {
        // Once the user has chosen "don't ask again", the system request is skipped and only the
        // in-app tip is offered. When permission is already granted, nothing happens.
        if (MmkvStore.decodeBool("sp_notification_do_not_ask_again", false)) {
            showNotificationTip() // 兜底显示通知提示
        } else if (!PermissionGroups.postNotifications().isGranted(this)) {
            // 未授权，申请权限
            PermissionRequester.requestPermissions(
                this, listOf(PermissionGroups.postNotifications()), "为了不错过重要消息通知，请先同意通知权限。",
                onGranted = {
                    LogHelper.logDebug("MainActivity", "Notification permission granted")
                },
                onDenied = { doNotAskAgain ->
                    LogHelper.logDebug("MainActivity", "Notification permission denied")
                    if (doNotAskAgain) {
                        // The flag is stored only for a permanent denial, so a plain denial is
                        // asked about again next launch.
                        MmkvStore.encodeBool("sp_notification_do_not_ask_again", true)
                    }
                    showNotificationTip()
                }
            )
        }
    }
    
    /**
     * 获取当前Tab索引
     */
    fun getCurrentTabIndex(): Int {
        // Equals the index of the selected tab in tabs.
        return binding.viewPager.currentItem
    }

    fun addTabButtons() {
        tabs.forEachIndexed { index, tab ->
            val radioButton = RadioButton(this)
            radioButton.setScaleTouchListener(0.7f, 150)
            // The tab id becomes the view id; the radio group listener and onNewIntent both find
            // tabs by it, so ids must be unique.
            radioButton.id = tab.tabId

            // Width 0 and height MATCH_PARENT with weight 1 split the bar evenly among the tabs.
            RadioGroup.LayoutParams(0, -1).apply {
                weight = 1f
            }.let { radioButton.layoutParams = it }

            radioButton.setPadding(0, 5.dp, 0, 0)
            radioButton.text = tab.title
            radioButton.textSize = 13f
            // The first state set that matches wins and the empty set matches anything, so the
            // checked entry must come first.
            radioButton.setTextColor(
                ColorStateList(
                    arrayOf(
                        // 状态 1：选中状态
                        intArrayOf(android.R.attr.state_checked),
                        // 状态 2：默认状态（包括未选中、不可用等）
                        intArrayOf()
                    ), intArrayOf(
                        resources.getColor(tab.tabCheckTextColor),
                        resources.getColor(tab.tabTextColor),
                    )
                )
            )
            radioButton.gravity = Gravity.CENTER
            radioButton.setCompoundDrawablesWithSize(
                top = tab.tabIcon, topSize = Size(33.dp, 32.dp)
            )
            radioButton.compoundDrawablePadding = 3.dp
            // Removes the radio circle so only the icon and text show.
            radioButton.buttonDrawable = null
            radioButton.background = null

            // updateTabStyle reads this tag back to pick each button's own icon.
            radioButton.tag = tab
            radioButton.isChecked = index == 0
            binding.radioGroup.addView(radioButton)
        }
    }

    fun setupViewPager() {
        // Keeps every tab's fragment alive, so switching tabs never recreates a page.
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.isUserInputEnabled = false
        // Page state is not saved, which fits the fragment cleanup on recreation in initData.
        binding.viewPager.isSaveEnabled = false
        // Each fragment is created by reflection through its no-argument constructor, so every
        // tab's fragment class needs one.
        binding.viewPager.adapter = CommPagerAdapter(this, tabs.map { it.fragmentCls.getDeclaredConstructor().newInstance() as Fragment })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved fragment state is stripped after super writes it, so a recreated activity
        // starts with no restored fragments.
        super.onSaveInstanceState(outState)
        // 避免 Fragment 状态被错误恢复，防止 Fragment 被重复创建
        outState.remove("android:support:fragments")
    }

    /**
     * 显示通知提示
     */
    fun showNotificationTip() {
        // 判断当天是否已经显示过
        if (MmkvStore.decodeLong("sp_notification_tip_last_showtime", 0L)
                .isSameDay()
        ) {
            // The close button stores a timestamp; if it falls on today, the tip stays hidden for
            // the rest of the day.
            binding.notificationTip.setGone()
            return
        }

        // 显示
        binding.notificationTip.setVisible()
        // If every requested permission is granted, the tip hides and the don't-ask flag is
        // cleared, so the normal request path returns.
        binding.notificationOpen.setScaleClickListener {
            PermissionRequester.request(this, PermissionGroups.postNotifications()) { grantedList, deniedList ->
                if (deniedList.isEmpty()) {
                    binding.notificationTip.setGone()
                    MmkvStore.encodeBool("sp_notification_do_not_ask_again", false)
                }
            }
        }
        binding.notificationTipClose.setScaleClickListener {
            binding.notificationTip.setGone()
            // Records the close time so the same-day check above suppresses the tip until
            // tomorrow.
            MmkvStore.encodeLong("sp_notification_tip_last_showtime", System.currentTimeMillis())
        }
    }

    /**
     * 更新直播悬浮窗
     */
    fun updateLiveFloat(liveRoom: BannerResp?, show: Boolean, dataSource: Boolean) {
        // With dataSource false only visibility changes; the stored room and click listener are
        // kept.
        if (!dataSource) {
            binding.liveFloatWindow.setVisibleOrGone(this.liveRoom != null && show)
            return
        }
        this.liveRoom = liveRoom
        if (liveRoom != null) {
            binding.liveFloatCoverImage.loadImage(liveRoom.coverUrl, radius = 8)
            binding.liveFloatWindow.setOnClickListener {
                // The tenant id may be null; it is used for the bind check and for analytics.
                val tenantId = TenantConfigManager.getValidCurrentTenant()?.tenantId
                // 需要先绑定手机号
                if (UserManager.isMobileBindRequired(tenantId)) {
                    val dialog = CommDialog()
                    dialog.title = "系统提示"
                    dialog.content = "为保障您正常使用服务，请先绑定手机号"
                    dialog.leftText = "取消"
                    dialog.rightText = "前往绑定"
                    dialog.rightClickAction = {
                        OneClickLogin.startOneClickLogin(ConfirmDialogConfig(false))
                    }
                    dialog.showDialog(supportFragmentManager)
                    return@setOnClickListener
                }
                // A null room url opens the base url alone.
                BriveLixX5WebActivity.openPageWithConfig(this, AppUrls.getBaseUrl() + (liveRoom.url ?: ""))
                EventBusUtils.post(
                    AnalyticsEvent.HomeLiveFloatClick(
                        liveRoom.url ?: "",
                        UserManager.user.userInfo?.id?.toString(),
                        tenantId
                    )
                )
            }
        } else {
            // Clears the old listener so a tap on the float cannot open a stale room.
            binding.liveFloatWindow.setOnClickListener(null)
        }
        binding.liveFloatWindow.setVisibleOrGone(this.liveRoom != null && show)
    }

    fun setStatusBar(color: Int, darkFont: Boolean) {
        // Each call builds and applies a new ImmersionBar configuration for this activity.
        ImmersionBar.with(this).navigationBarDarkIcon(true).statusBarColor(color).statusBarDarkFont(darkFont).init()
    }

    /**
     * 更新tab状态
     */
    fun updateTabStyle(tab: HomeTab) {
        // The divider is hidden on dark tabs.
        binding.divider.setVisibleOrGone(!tab.dark)
        // 更换背景
        binding.radioGroup.setBackgroundResource(tab.tabBg)
        (0 until binding.radioGroup.childCount).map { binding.radioGroup.getChildAt(it) }
            .filterIsInstance<RadioButton>().forEach { radioButton ->
            radioButton.setTextColor(
                ColorStateList(
                    arrayOf(
                        // 状态 1：选中状态
                        intArrayOf(android.R.attr.state_checked),
                        // 状态 2：默认状态（包括未选中、不可用等）
                        intArrayOf()
                    ), intArrayOf(
                        resources.getColor(tab.tabCheckTextColor),
                        resources.getColor(if (tab.dark) tab.tabTextDarkColor else tab.tabTextColor)
                    )
                )
            )
            // The cast depends on every RadioButton in the group having been tagged with its
            // HomeTab in addTabButtons.
            val selfTab = radioButton.tag as HomeTab
            radioButton.setCompoundDrawablesWithSize(
                top = if (tab.dark) selfTab.tabIconDark else selfTab.tabIcon
            )
        }
    }

    override fun onBackPressed() {
        // 获取当前时间
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms then one at 11500 ms differ by 1500, under 2000, so super
        // exits; a second press at 12500 instead differs by 2500 and only shows the hint again.
        if (currentTime - lastBackPressTime < BACK_TIME) {
            super.onBackPressed() // 退出应用
        } else {
            // 提示用户再次点击返回键退出
            showMessage("再按一次退出")
            lastBackPressTime = currentTime // 更新上一次按下返回键的时间
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除未执行的延迟任务
        handler.removeCallbacksAndMessages(null)
        
        LogHelper.logDebug("MainActivity", "MainActivity destroyed, resources cleaned")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 处理跳转 tab
        val tabName = intent.getStringExtra("tab")?:return
        // check() fires the radio group listener, which switches the page and updates the styling.
        tabs.find { it.name == tabName }?.let { binding.radioGroup.check(it.tabId) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        viewModel.ensureAgreement()
    }
}
