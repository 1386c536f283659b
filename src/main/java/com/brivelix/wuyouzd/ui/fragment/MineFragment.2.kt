/*
 * Runs the user's personal page. It shows the profile header, growth and points values, a
 * horizontal lottery list, a native ad slot, and entries for tenant switching, store binding by QR
 * scan, update checks and rating the app. MineVM flows and EventBus events feed apply methods,
 * which toggle view visibility from UserManager login state and
 * TenantConfigManager.visibleTenants. Pull-to-refresh, onResume and the tenant, account, switch
 * and scan results all call viewModel.loadData, and most of them also call
 * MineTenantFragment.refreshData. Completion of uiState ends the refresh animation. The embedded
 * tenantFragment is assigned in initView, and every use of it is a null-safe call.
 */
package com.brivelix.wuyouzd.ui.fragment

import ads.AmpsManager
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.LotteryResp
import com.brivelix.wuyouzd.bean.response.StoreInfoResp
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.FragmentMineBinding
import com.brivelix.wuyouzd.databinding.ItemLotteryBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.home.QRCodeScanActivity
import com.brivelix.wuyouzd.ui.activity.mine.AboutUsActivity
import com.brivelix.wuyouzd.ui.activity.mine.AssetExchangeDetailActivity
import com.brivelix.wuyouzd.ui.activity.mine.BrowserHistoryActivity
import com.brivelix.wuyouzd.ui.activity.mine.MineUnlockedActivity
import com.brivelix.wuyouzd.ui.activity.mine.ProfileActivity
import com.brivelix.wuyouzd.ui.activity.mine.SystemSettingActivity
import com.brivelix.wuyouzd.ui.activity.point.PointRecordActivity
import com.brivelix.wuyouzd.ui.activity.point.UserSignActivity
import com.brivelix.wuyouzd.ui.activity.store.StoreBDActivity
import com.brivelix.wuyouzd.ui.dialog.TenantListDialog
import com.brivelix.wuyouzd.ui.dialog.UpdateDialog
import com.brivelix.wuyouzd.ui.view.BriveLixRefreshHeaderTopMargin
import com.brivelix.wuyouzd.vm.MineVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.meldatra.libbase.R.color
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.appendColored
import com.meldatra.libbase.extensions.collectLifecycle
import com.meldatra.libbase.extensions.copyToClipboard
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.loadResourceImage
import com.meldatra.libbase.extensions.onClick
import com.meldatra.libbase.extensions.setItemClickListener
import com.meldatra.libbase.extensions.startForResult
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.setVisibleOrInvisible
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import app.api.AppUrls
import analytics.event.AnalyticsEvent
import analytics.event.BindStoreEvent
import analytics.event.EventBusUtils
import analytics.event.TenantChangeEvent
import analytics.event.UserStatusEvent
import com.king.camera.scan.CameraScan
import logging.LogHelper
import enums.SettingsSection
import permission.PermissionGroups
import requester.PermissionRequester
import redeem.showTenantSwitchDialog
import util.DensityUtils.dp2px
import app.binding.bindViewHolder

/**
 * 我的 - 主页面
 */
class MineFragment : BaseFragment<MineVM, FragmentMineBinding>(
    FragmentMineBinding::inflate
) {
    companion object {

        private const val TAG = "MineFragment"

    }

    /**
     * Child fragment hosted in tenantRoomInfoContainer. It stays null until initView looks it up,
     * so any refresh triggered before then skips it.
     */
    private var tenantFragment: MineTenantFragment? = null
    /**
     * Holds the latest value emitted by the view model's storeInfo flow.
     */
    private var storeInfo: StoreInfoResp? = null
    /**
     * Adapter for rvLotteryList. It is created with the fragment but attached only once
     * applyStoreUsableInfo sees a logged-in user. The lotteryList collector replaces its whole
     * list on each emission.
     */
    private val lotteryAdapter =
        object : BaseQuickAdapter<LotteryResp, BaseViewHolder>(R.layout.item_lottery) {
            init {
                // A special item only shows its name as a message. Any other item opens its h5Path
                // in the web activity, but only after checking that the host activity still exists
                // and is not finishing or destroyed.
                setItemClickListener { _, _, position ->
                    val item = getItem(position)
                    val act = this@MineFragment.activity
                    if (item.isSpecial()) {
                        showMessage(item.name)
                    } else if (act == null || act.isDestroyed || act.isFinishing) {
                        LogHelper.logError(TAG, "Lottery item click, act is null.")
                    } else {
                        // A null h5Path is passed as an empty string, so AppUrls.buildUrl always
                        // receives a non-null path.
                        val url = AppUrls.buildUrl(item.h5Path ?: "")
                        this@MineFragment.activity?.let {
                            BriveLixX5WebActivity.openPageWithConfig(it, url, item.title)
                        }
                    }
                }
            }

            // Special items get a rounded, filled shape drawable in place of the entry icon. The
            // chance badge depends on chanceNum: 3 gives "×3", while null or 0 hides the badge.
            override fun convert(holder: BaseViewHolder, item: LotteryResp) {
                val mViewBinding = holder.bindViewHolder(ItemLotteryBinding::bind)
                if (item.isSpecial()) {
                    val drawableBuilder = mViewBinding.image.shapeDrawableBuilder
                    drawableBuilder.setRadius(100f)
                    drawableBuilder.setSolidColor(Color.parseColor("#E8E8E8"))
                    mViewBinding.image.setImageDrawable(drawableBuilder.buildBackgroundDrawable())
                } else {
                    mViewBinding.image.loadResourceImage(R.drawable.ic_enter_lottery)
                }
                mViewBinding.name.text = item.name
                val chanceNum = item.chanceNum ?: 0
                // Text is only set for a positive count. Holders are recycled, so the visibility
                // call below is what keeps a previous item's count from showing.
                if (chanceNum > 0) {
                    mViewBinding.point.text = "×$chanceNum"
                }
                mViewBinding.point.setVisibleOrGone(chanceNum > 0)
            }
        }


    /**
     * Wires every click handler on the page. Entries registered with needLogin = true leave login
     * gating to the onClick extension.
     */
    override fun initListener() {
        //曝光埋点
        EventBusUtils.post(AnalyticsEvent.PageMineEnterEvent)

        // The refresh listener reloads both this page's view model and the embedded tenant
        // fragment, so both halves of the page refresh together.
        binding.refreshLayout.setOnRefreshListener { _ ->
            viewModel.loadData()
            tenantFragment?.refreshData()
        }
        // Scanning starts with the camera permission request in jump2ScanQrCode, not with the
        // scanner itself.
        binding.scanQrcode.onClick(needLogin = true) {
            jump2ScanQrCode()
        }
        binding.editProfile.onClick(needLogin = true) {
            startActivity(Intent(activity, ProfileActivity::class.java))
            // The profile analytics event falls back to an empty string when getUserId returns
            // null.
            EventBusUtils.post(
                AnalyticsEvent.MineProfile(UserManager2.getUser().getUserId()?.toString() ?: "")
            )
        }
        // Copies the id from UserManager.userBean, while the visible id label is filled from
        // userInfo.id in applyDisplayInfo.
        binding.userIdCopy.onClick {
            requireContext().copyToClipboard(UserManager.userBean.getUserId().toString())
            showMessage("用户编号已复制到剪切板")
        }
        binding.reorderManager.onClick(needLogin = true) {
            startActivity(Intent(activity, StoreBDActivity::class.java))
        }
        binding.shopManager.onClick(needLogin = true) {
            BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getStoreManageUrl())
        }
        binding.systemSetting.onClick {
            startActivity(Intent(activity, SystemSettingActivity::class.java))
        }
        binding.signIn.onClick(needLogin = true) {
            //启动签到页面
            startActivity(Intent(activity, UserSignActivity::class.java))
            EventBusUtils.post(AnalyticsEvent.HomeSignEntryClick(UserManager.userBean.getUserId()?.toString()))
        }
        binding.centerPubIntegralValue.onClick(needLogin = true) {
            startActivity(Intent(activity, PointRecordActivity::class.java))
            EventBusUtils.post(AnalyticsEvent.MinePointEntryClick(UserManager.userBean.getUserId()?.toString()))
        }
        binding.login.onClick(needLogin = true) {
        }
        binding.avatar.onClick(needLogin = true) {
        }
        //解锁课程
        val unlockedCourseId = resources.getIdentifier(
            "unlocked_course",
            "id",
            requireContext().packageName
        )
        // getIdentifier returns 0 when no view id with that name exists, so this entry is only
        // wired when the layout defines it. findViewById can still return null, hence the let.
        if (unlockedCourseId != 0) {
            binding.root.findViewById<View>(unlockedCourseId)?.let { unlockCourse ->
                unlockCourse.onClick(needLogin = true) {
                    startActivity(Intent(activity, MineUnlockedActivity::class.java))
                }
            }
        }

        //账变记录
        val assetExchangeDetailId = resources.getIdentifier(
            "asset_exchange_detail",
            "id",
            requireContext().packageName
        )
        // Uses the same name-based lookup as the unlocked-course entry, so a layout without this
        // view simply has no handler.
        if (assetExchangeDetailId != 0) {
            binding.root.findViewById<View>(assetExchangeDetailId)?.let { assetExchangeDetail ->
                assetExchangeDetail.onClick(needLogin = true) {
                    startActivity(Intent(activity, AssetExchangeDetailActivity::class.java))
                }
            }
        }

        binding.aboutUs.onClick {
            startActivity(Intent(activity, AboutUsActivity::class.java))
        }
        //五星好评
        binding.encourageUs.onClick {
            jumpToAppStore()
        }

        // Choosing the tenant that is already current does nothing. Any other choice goes through
        // switchTenant and its confirmation dialog.
        binding.tenantListHint.onClick {
            //切换机构
            TenantListDialog().apply {
                setOnTenantSelected {
                    if (TenantConfigManager.currentTenantId != it.tenantId) {
                        //切换机构
                        switchTenant(it)
                    }
                }
            }.showDialog(childFragmentManager)
        }
        //检查更新
        binding.version.onClick {
            // The result arrives on checkUpdateState in observeLiveData, which either shows the
            // update dialog or reports that the app is current.
            viewModel.checkUpdate(SettingsSection.SETTING)
        }

        binding.bossManager.onClick(needLogin = true) {
            BriveLixX5WebActivity.openPageWithConfig(
                requireContext(),
                AppUrls.getBossUrl()
            )
        }

        binding.subsidiaryManager.onClick(needLogin = true) {
            BriveLixX5WebActivity.openPageWithConfig(
                requireContext(),
                AppUrls.getSubsidiaryUrl()
            )
        }

        binding.browserHistory.onClick(needLogin = true) {
            startActivity(Intent(activity, BrowserHistoryActivity::class.java))
        }

        // Pads the top bar below the status bar. The top inset is used, falling back to
        // ImmersionBar's height when the inset reports 0, and 2 dp is added. For example, a 24 px
        // inset at 3x density gives 24 + 6 = 30 px top padding, with 12 dp on each side.
        ViewCompat.setOnApplyWindowInsetsListener(binding.topLayout) { v, insets ->
            var statusBarHeight =
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            if (statusBarHeight == 0) {
                statusBarHeight =
                    ImmersionBar.getStatusBarHeight(this)
            }
            v.setPadding(
                dp2px(12f),
                statusBarHeight + dp2px(2f),
                dp2px(12f),
                0
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        // Forces a dispatch so the listener runs even if insets were delivered before it was
        // registered.
        ViewCompat.requestApplyInsets(binding.topLayout)
    }

    /**
     * Runs the base setup first, then requests the native ad once per view creation.
     */
    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        //广告相关
        getAdInfo()
    }

    /**
     * 获取广告相关信息
     */
    fun getAdInfo() {
        // The first callback receives the loaded ad view. Clearing old children before adding it
        // keeps a single ad in the container across repeated calls. The second callback empties
        // and hides the container.
        AmpsManager.showNativeAd(requireContext(), { adView ->
            binding.nativeAd.setVisible()
            binding.nativeAd.removeAllViews()
            binding.nativeAd.addView(adView)
        }, {
            binding.nativeAd.removeAllViews()
            binding.nativeAd.setGone()
        })
    }

    /**
     * Every collector here uses viewLifecycleOwner with a minimum state of CREATED, so it stops
     * with the view and only touches binding while the view exists.
     */
    override fun observeLiveData() {
        // On login, both the header and the tenant sections are rebuilt. On logout, only
        // applyDisplayInfo runs.
        EventBus.observe<UserStatusEvent>(viewLifecycleOwner) {
            if (it.isLogin()) {
                refreshMineInfo()
            } else {
                applyDisplayInfo()
            }
        }
        // A tenant change only affects the tenant container, hint and empty view, so only
        // applyStoreUsableInfo runs.
        EventBus.observe<TenantChangeEvent>(viewLifecycleOwner) {
            applyStoreUsableInfo()
        }

        // A null tenant is reported as a failed lookup. A non-null one goes to switchTenant, which
        // asks the user to confirm before switching.
        viewModel.getTenantState().collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, onLoading = {
            showLoadingDialog()
        }, onError = {
            dismissLoadingDialog()
            showMessage(it.msg)
        }) { info ->
            dismissLoadingDialog()
            if (info != null) {
                switchTenant(info)
            } else {
                showMessage("扫码获取租户信息失败，请重试")
            }
        }
        // Every branch dismisses the loading dialog shown in onLoading, so it cannot stay on
        // screen after a result or an error.
        viewModel.getAccountState().collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, onLoading = {
            showLoadingDialog()
        }, onError = {
            dismissLoadingDialog()
            showMessage(it.msg)
        }) {
            dismissLoadingDialog()
            showMessage("切换成功")
            // HomeVM ends a switch that needed authorisation here, not on tenantSwitchState
            viewModel.loadData()
            tenantFragment?.refreshData()
        }
        // Shows no loading UI. A completed switch reloads both the page data and the child
        // fragment.
        viewModel.getTenantSwitchState().collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, onLoading = {}) {
            viewModel.loadData()
            tenantFragment?.refreshData()
        }
        // Follows viewModel.scanToBind, which startScanQrCode calls with the scanned text.
        viewModel.getScanState().collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, onLoading = {
            showLoadingDialog()
        }, onError = {
            dismissLoadingDialog()
            showMessage(it.msg)
        }) {
            dismissLoadingDialog()
            // After a store is bound, user info is reloaded.
            viewModel.loadData()
        }

        // Binding a store only changes tenant-side data, so only the child fragment reloads.
        EventBus.observe<BindStoreEvent>(viewLifecycleOwner) {
            tenantFragment?.refreshData()
        }

        // This observer is bound to the view lifecycle. Both outcomes finish the
        // refresh of the refresh layout.
        viewModel.uiState.collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, onLoading = {}, onError = {
            binding.refreshLayout.finishRefresh()
            showMessage(it.msg)
        }) {
            binding.refreshLayout.finishRefresh()
        }

        // A new user emission re-renders the header and has the child fragment reload its tenant
        // info.
        viewModel.userList.collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            applyDisplayInfo()
            tenantFragment?.loadTenantInfo()
        }

        // Stores the emitted info, then updates tenant visibility and asks the child fragment to
        // reload.
        viewModel.storeInfo.collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) { storeInfo ->
            this@MineFragment.storeInfo = storeInfo
            applyStoreUsableInfo()
            tenantFragment?.loadTenantInfo()
        }

        // The sign-in entry is shown or removed according to the view model's flag.
        viewModel.checkInEnabled.collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            binding.signIn.setVisibleOrGone(it)
        }
        // The list is applied only when both user managers report a logged-in user. Otherwise the
        // emission is dropped and the section keeps its current visibility. An empty list hides
        // the lottery section.
        viewModel.lotteryList.collectLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) {
            if (UserManager.userBean.isLogin() && UserManager2.getUser().isLogin()) {
                lotteryAdapter.setList(it)
                binding.userLotteryLayout.setVisibleOrGone(it.isNotEmpty())
            }
        }

        //检查更新
        viewModel.checkUpdateState.collectLifecycle(
            viewLifecycleOwner,
            minActiveState = Lifecycle.State.CREATED,
            onLoading = { showLoadingDialog() },
            onError = {
                showMessage(it.msg)
                dismissLoadingDialog()
            }) { resp ->
            dismissLoadingDialog()
            //判断如果存在新版版本则提示更新弹窗
            if (resp?.hadNewVersion == true) {
                // The dialog uses the activity's fragment manager. When the fragment has no
                // activity, the update is only logged and no dialog appears.
                val fragmentManager = activity?.supportFragmentManager
                if (fragmentManager != null) {
                    UpdateDialog().apply {
                        updateResp = resp
                        showUpdate(fragmentManager)
                    }
                } else {
                    LogHelper.logWarn(TAG, "checkAppVersion. activity is null.")
                }
            } else {
                // Also covers a null response, since only hadNewVersion == true opens the dialog.
                showMessage("当前已经是最新版本~")
            }
        }
    }

    /**
     * Disables load-more because this page only refreshes by pulling down. The child fragment is
     * taken from its container view here.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding.refreshLayout.setRefreshHeader(BriveLixRefreshHeaderTopMargin(requireContext()))
        binding.refreshLayout.setEnableLoadMore(false)
        // 管理员数据看板碎片
        tenantFragment =
            binding.tenantRoomInfoContainer.getFragment<MineTenantFragment>()
        binding.version.text = "版本号V1.2.8"
        // Renders the cached login state at once, before any loadData results arrive.
        refreshMineInfo()
    }

    /**
     * Re-applies tenant visibility and reloads data every time the page becomes visible. Changes
     * made on other screens, such as login or profile edits, therefore show up when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        applyStoreUsableInfo()
        viewModel.loadData()
    }

    /**
     * 刷新用户/管理里数据
     */
    fun refreshMineInfo() {
        applyDisplayInfo()
        applyStoreUsableInfo()
    }

    /**
     * 适配组织展示数据
     */
    fun applyStoreUsableInfo() {
        if (!UserManager.isLogin()) {
            //没有登录
            binding.tenantRoomInfoContainer.setGone()
            binding.userLotteryLayout.setGone()
            binding.tenantListEmptyView.setVisible()
            return
        }
        // The null-adapter check runs setup only once. Without it, every call would stack another
        // item decoration and reset the layout manager.
        if (binding.rvLotteryList.adapter == null) {
            binding.rvLotteryList.layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(
                    requireContext(),
                    RecyclerView.HORIZONTAL,
                    false
                )
            binding.rvLotteryList.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    0,
                    dp2px(32f),
                    dp2px(0f)
                )
            )
            binding.rvLotteryList.adapter = lotteryAdapter
        }
        val tenantList = TenantConfigManager.visibleTenants
        binding.tenantListHint.setVisibleOrGone(tenantList.isNotEmpty())
        if (tenantList.isNotEmpty()) {
            binding.tenantRoomInfoContainer.setVisible()
            binding.tenantListEmptyView.setGone()
        } else {
            binding.tenantRoomInfoContainer.setGone()
            binding.tenantListEmptyView.setVisible()
        }
    }

    /**
     * 申请相机权限后扫码
     */
    private fun jump2ScanQrCode() {
        PermissionRequester.requestPermissions(
            requireActivity(),
            listOf(PermissionGroups.camera()),
            "为了更好的为您提供服务，请先同意相机权限以便使用扫码功能。",
            onGranted = { startScanQrCode() },
            onDenied = { onCameraPermissionDenied(it) }
        )
    }

    /**
     * 打开扫码页面
     */
    private fun startScanQrCode() {
        // Launches the scanner through the startForResult extension. Only RESULT_OK is handled, so
        // a cancelled scan does nothing. A missing result extra becomes an empty string before
        // scanToBind.
        val activity = context as ComponentActivity
        val intent = Intent(activity, QRCodeScanActivity::class.java)
        activity.startForResult(intent) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.scanToBind(result.data?.getStringExtra(CameraScan.SCAN_RESULT).orEmpty())
            }
        }
    }

    /**
     * Shows the same message whether or not the denial is permanent.
     */
    private fun onCameraPermissionDenied(isPermanentlyDenied: Boolean) {
        showMessage("请先同意相机权限")
    }

    /**
     * 跳转应用商店
     * */
    fun jumpToAppStore() {
        val context = requireContext()
        val packageName = context.packageName
        val storeApps = listOf(
            "com.huawei.appmarket",           // 华为
            "com.xiaomi.market",              // 小米
            "com.heytap.market",              // OPPO
            "com.bbk.appstore",               // VIVO
            "com.hihonor.appmarket",          // 荣耀
            "com.sec.android.app.chinaedge",  // 三星
            "com.meizu.mstore",               // 魅族
            "com.tencent.android.qqdownloader", // 应用宝（腾讯）
            "com.qihoo.appstore",             // 360
            "com.baidu.appassistant",         // 百度
            "com.wandoujia.phoenix2",         // 豌豆荚
            "com.coolapk.market"              // 酷安
        )
        for (store in storeApps) {
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("market://details?id=$packageName")
                    setPackage(store)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                LogHelper.logDebug(TAG, "Successfully opened store: $store")
                return
            } catch (e: Exception) {
                LogHelper.logError(TAG, "Failed to open store $store: ${e.message}")
                // 当前商店失败，尝试下一个
            }
        }

        // 如果所有专用商店都失败，尝试通用市场意图
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // This fallback adds showAllReviews to the query and sets no package, so any app
                // that handles market links may open it.
                data = Uri.parse("market://details?id=$packageName&showAllReviews=true")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            LogHelper.logDebug(TAG, "Opened with generic market intent")
        } catch (e: Exception) {
            LogHelper.logError(TAG, "Generic market intent failed: ${e.message}")
            // 最后回退到网页版
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    // Last attempt, a plain https page, which a browser can open when no market
                    // app exists.
                    data = Uri.parse("https://appgallery.huawei.com/#/app/$packageName") // 华为网页版
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                LogHelper.logDebug(TAG, "Opened Huawei AppGallery web version")
            } catch (e: Exception) {
                LogHelper.logError(TAG, "Web version failed: ${e.message}")
                // 最终失败处理
                showMessage("跳转失败，可手动前往应用商店搜索【悦龄生活】进行评分")
            }
        }
    }


    /**
     * 刷新用户信息展示
     */
    private fun applyDisplayInfo() {
        val isLogin = UserManager.isLogin()
        binding.login.setVisibleOrGone(!isLogin)
        binding.userProfile.setVisibleOrInvisible(isLogin)
        binding.editProfile.setVisibleOrGone(isLogin)
        binding.registerTime.setVisibleOrGone(isLogin)
        binding.browserHistory.setVisibleOrGone(isLogin)
        if (isLogin) {
            val userInfo = UserManager.userBean.userInfo
            binding.avatar.loadImage(
                userInfo?.avatar,
                placeholder = R.drawable.ic_avatar_default
            )
            binding.nickname.text = userInfo?.nickname ?: ""
            binding.userId.text = "APP ID: ${userInfo?.id}"
            val growthView = binding.centerPubGrowthValue
            // The text is cleared first because appendColored adds to the existing text.
            // Repeated calls would otherwise repeat the label and value.
            growthView.text = ""
            growthView.appendColored(
                "成长值",
                growthView.resources.getColor(color.text_color)
            )
            growthView.appendColored(
                userInfo?.growthValue?.toString() ?: "0",
                Color.parseColor("#14B33E")
            )
            val pointsView = binding.centerPubIntegralValue
            pointsView.text = ""
            pointsView.appendColored(
                "悦豆",
                pointsView.resources.getColor(color.text_color)
            )
            pointsView.appendColored(
                userInfo?.points?.toString() ?: "0",
                Color.parseColor("#FF5500")
            )

            // getRegisterTimeOpt is parsed as a number and formatted as a date. A null or
            // non-numeric value, such as "abc", shows "---".
            binding.registerTime.text =
                userInfo?.getRegisterTimeOpt()?.toLongOrNull()?.let { formatTimestamp(it, "yyyy-MM-dd") }
                    ?: "---"
            binding.tenantListLayout.setVisible()
        } else {
            // Resets every header field to its logged-out placeholder, so no previous user's data
            // stays visible.
            binding.avatar.setImageResource(R.drawable.ic_avatar_default)
            binding.userId.text = "用户编号: ---"
            binding.nickname.text = "去登录/注册"
            binding.registerTime.text = "---"
            binding.tenantListLayout.setGone()
        }

        //添加门店管理入口
        if (isLogin && UserManager2.isLogin()) {
            val userInfo = UserManager2.getUser().userInfo
            val storeRole = userInfo?.getStoreRole()
            val isBoss = userInfo?.isBoss ?: false
            val isMaster = userInfo?.isCompanyManager ?: false
            // This branch returns early, so the lottery section keeps whatever the lotteryList
            // collector set. Only without both logins are the lottery and shop-manager sections
            // forced hidden.
            binding.tenantListLayout.setVisible()
            binding.shopManagerLayout.setVisibleOrGone(
                storeRole?.hasManagePermission() == true || isBoss || isMaster
            )
            return
        }
        binding.userLotteryLayout.setGone()
        binding.shopManagerLayout.setGone()
    }

    /**
     * 切换组织
     */
    private fun switchTenant(distTenant: TenantInfo) {
        (activity as? BaseActivity<*>)?.let {
            it.showTenantSwitchDialog(distTenant) { _ ->
                //切换组织
                viewModel.switchTenant(distTenant)
            }
        }
    }
}
