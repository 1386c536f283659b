/*
 * Builds the home screen: a collapsible header with a banner carousel and an awaiting-pickup
 * notice strip, a two-column feed with pull-to-refresh and paging, and a camera scan flow that
 * binds by QR code. Data comes from HomeVM state flows collected in observeLiveData, whose
 * handlers switch visibility of the header, scan icon, login background and placeholder space.
 * LoadSir wraps binding.contentView to swap between loading, error, timeout, empty and content
 * views. The header, load service and feed adapter are lazies built on first use, and EventBus
 * events for tenant change, user status and store binding trigger reloads.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.HomeBannerAdapter
import com.brivelix.wuyouzd.adapter.LifeListAdapter
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.bean.response.LiveResp
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.bean.response.WaitPickUpOrderResp
import com.brivelix.wuyouzd.comm.PopupManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.comm.HomeCacheManager
import com.brivelix.wuyouzd.databinding.FragmentHomeBinding
import com.brivelix.wuyouzd.databinding.HeaderHomeBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.home.QRCodeScanActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.vm.HomeVM
import com.brivelix.wuyouzd.widget.StaggeredItemDecoration
import com.google.android.material.appbar.AppBarLayout
import com.king.camera.scan.CameraScan
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.loadBlurImage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setHeight
import com.meldatra.libbase.extensions.setInvisible
import com.meldatra.libbase.extensions.setMargins
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.startForResult
import com.meldatra.libbase.extensions.getStatusBarHeight
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.view.base.BaseFragment
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import callback.ErrorCallback
import callback.LoadingCallback
import callback.TimeoutCallback
import popup.PopupType
import model.StatusData
import analytics.event.AnalyticsEvent
import analytics.event.BindStoreEvent
import analytics.event.EventBusUtils
import analytics.event.TenantChangeEvent
import analytics.event.UserStatusEvent
import app.mine.TypedPayload
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import media.picker.QrCodeHelper
import permission.PermissionGroups
import requester.PermissionRequester
import com.meldatra.libbase.extensions.collectLifecycle
import redeem.showTenantSwitchDialog
import util.DensityUtils

/**
 * 首页
 */

class HomeFragment : BaseFragment<HomeVM, FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    /**
     * lazyOf wraps one ready instance, so the object LoadSir registers is the same one
     * getEmptyCallback returns for the onResume/onPause forwarding.
     */
    private val emptyCallbackLazy = lazyOf(HomeEmptyCallback())
    /**
     * Built on first access and registers binding.contentView, so it needs the view binding to
     * exist; the retry callback reloads from the first page.
     */
    private val loadServiceLazy = lazy {
        LoadSir.Builder().addCallback(LoadingCallback()).addCallback(ErrorCallback())
            .addCallback(emptyCallbackLazy.value).addCallback(TimeoutCallback())
            .build().register(binding.contentView) {
                //重试
                viewModel.loadData(true)
            }
    }
    /**
     * Inflated once; initHeader attaches its root to the collapsing toolbar and hides it, and
     * later handlers decide when it shows.
     */
    private val headerLazy = lazy {
        HeaderHomeBinding.inflate(layoutInflater).apply {
            thm.setScaleClickListener {
                QrCodeHelper.showTimeCodeDialog(childFragmentManager)
            }
            // Tapping the notice strip does the same as tapping thm, opening the time code dialog.
            noticeView.setOnClickListener { thm.performClick() }

            banner.apply {
                // The top margin clears the status bar plus 10dp, since the header sits under a
                // translucent top area.
                setMargins(topMargin = getStatusBarHeight() + DensityUtils.dp(10))
                setBannerRound2(DensityUtils.dp(12).toFloat())
                addBannerLifecycleObserver(this@HomeFragment)
                val myAdapter = HomeBannerAdapter(null)
                setAdapter(myAdapter)
                // The web page opens only for a non-empty url, but the click analytics event is
                // posted either way, with an empty id string when the banner id is null.
                setOnBannerListener { _, position ->
                    val bannerResp = myAdapter.getData(position)
                    if (!bannerResp.url.isNullOrEmpty()) {
                        BriveLixX5WebActivity.openPageWithConfig(context, bannerResp.url)
                    }
                    EventBusUtils.post(AnalyticsEvent.HomeBannerClick(bannerResp.id?.toString().orEmpty()))
                }
                addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Keeps the blurred background in step with the banner page on screen.
                    override fun onPageSelected(position: Int) {
                        bg.loadBlurImage(myAdapter.getData(position).picUrl)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                setIndicator(CircleIndicator(context))//设置指示器
                setLoopTime(5000)
                setIndicatorWidth(DensityUtils.dp(6f), DensityUtils.dp(6f))
                setIndicatorHeight(DensityUtils.dp(6f))
            }
        }
    }

    private val adapterLazy = lazy {
        LifeListAdapter().apply {
            // The payload is cast to TypedPayload, and its data matches at most one of the three
            // types; that type fills its id/name pair and the other pairs stay null.
            setOnItemExposed { payload, _ ->
                val data = (payload as TypedPayload).data
                val live = data as? LiveResp
                val article = data as? ArticleResp
                val course = data as? CourseResp
                EventBusUtils.post(
                    AnalyticsEvent.HomeFeedExpose(
                        live?.id, live?.name,
                        article?.id?.toString(), article?.title,
                        course?.id?.toString(), course?.name
                    )
                )
            }
            setOnItemClickCallback { payload, _ ->
                val data = payload.data
                val live = data as? LiveResp
                val article = data as? ArticleResp
                val course = data as? CourseResp
                EventBusUtils.post(
                    AnalyticsEvent.HomeFeedClick(
                        live?.id, live?.name,
                        article?.id?.toString(), article?.title,
                        course?.id?.toString(), course?.name
                    )
                )
            }
        }
    }
    private val adapter get() = adapterLazy.value

    private val loadService: LoadService<*> get() = loadServiceLazy.value

    /**
     * The first call inflates the header, so any caller here, including lifecycle callbacks,
     * triggers creation.
     */
    fun headerOf() = headerLazy.value

    /**
     * initHeader runs first so the header root is in the toolbar, and hidden, before any state
     * handler shows or hides it.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initHeader()
        updateLoginTip()
        initList()
        viewModel.getAwaitPickUpData()
    }

    override fun initListener() {
        EventBusUtils.post(AnalyticsEvent.PageHomeEnterEvent)
        binding.loginTip.setScaleClickListener(maxScale = 1f) {
            showLoginDialog(false)
        }
        // Pull-to-refresh reloads the first page and the pickup list; load-more only asks for the
        // next page.
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadData(true)
                viewModel.getAwaitPickUpData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadData(false)
            }
        })
        //扫码
        binding.ivHomeScan.setScaleClickListener(maxScale = 1f) {
            // The scanner opens only when the user is logged in and visibleTenants is empty; any
            // other case shows the login dialog.
            val havePermission = TenantConfigManager.visibleTenants.isEmpty()
            if (UserManager.isLogin() && havePermission) {
                jump2ScanQrCode()
            } else {
                showLoginDialog(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        headerOf().noticeView.resume()
        // Pause/resume is forwarded only while the empty callback is the view LoadSir currently
        // shows.
        if (loadService.currentCallback == HomeEmptyCallback::class.java) {
            getEmptyCallback().onResume()
        }
        // The pickup list is re-fetched on every resume, and also once in initView.
        viewModel.getAwaitPickUpData()
    }

    override fun onPause() {
        super.onPause()
        headerOf().noticeView.pause()
        if (loadService.currentCallback == HomeEmptyCallback::class.java) {
            getEmptyCallback().onPause()
        }
    }


    override fun observeLiveData() {
        // Cached home data and popups are cleared before the reload, so data from the previous
        // tenant is not shown.
        EventBus.observe<TenantChangeEvent>(this) {
            HomeCacheManager.clearCurrent()
            PopupManager.clearAll()
            //刷新首页数据
            viewModel.loadData(true)
            viewModel.loadLiveRooms()
        }
        // Ignored when the current tenant is type one; with no valid tenant the type falls back to
        // 0 for the check.
        EventBus.observe<UserStatusEvent>(this) { event ->
            if (TenantConfigManager.isTypeOne(TenantConfigManager.getValidCurrentTenant()?.tenantType ?: 0)) return@observe
            //刷新首页数据
            updateLoginTip()
            viewModel.loadData(true)
            // Only when both the event and UserManager2 report a login does the header replace the
            // scan icon and the surprise dialog get fetched; otherwise the header hides and the
            // scan icon shows.
            if (event.isLogin() && UserManager2.getUser().isLogin()) {
                viewModel.fetchSurpriseDialog()
                binding.ivHomeScan.setGone()
                headerOf().root.setVisible()
            } else {
                headerOf().root.setGone()
                binding.ivHomeScan.setVisible()
            }
        }
        EventBus.observe<BindStoreEvent>(this) {
            HideScanIconAction(it, this)
        }
        // Result of a scanned tenant lookup; a null TenantInfo is reported as a failed scan
        // instead of opening the switch dialog.
        viewModel.getTenantState().collectLifecycle(this, Lifecycle.State.CREATED, onLoading = {
            showLoadingDialog()
        }, onError = {
            dismissLoadingDialog()
            showMessage(it.msg)
        }) { info: TenantInfo? ->
            dismissLoadingDialog()
            if (info != null) {
                showTenantInfo(info)
            } else showMessage("扫码获取租户信息失败，请重试")
        }
        viewModel.getAccountState().collectLifecycle(this, Lifecycle.State.CREATED, onLoading = {
            showLoadingDialog()
        }, onError = {
            dismissLoadingDialog()
            showMessage(it.msg)
        }) {
            dismissLoadingDialog()
            showMessage("切换成功")
        }
        // The full-screen loading and error views are used only while the list is still empty;
        // with data on screen an error just stops the refresh and load-more animations.
        viewModel.getDataState().collectLifecycle(this, Lifecycle.State.CREATED, onLoading = {
            if (viewModel.isDataEmpty()) {
                loadService.showLoading()
            }
        }, onError = {
            showMessage(it.msg)
            if (viewModel.isDataEmpty()) {
                loadService.showError()
            } else {
                binding.refresh.finishRefresh()
                binding.refresh.finishLoadMore()
            }
        }) {
            handleStatusChange(it)
        }
        viewModel.getBannerState().collectLifecycle(this, Lifecycle.State.CREATED) {
            onBannerData(it)
        }
        viewModel.getAwaitingPickupState().collectLifecycle(this, Lifecycle.State.CREATED) {
            onAwaitPickUpData(it)
        }
        viewModel.getProductsState().collectLifecycle(this, Lifecycle.State.CREATED) {
            // The first value says whether this is a refresh: a refresh replaces the list, a further
            // page is appended.
            val (isRefresh, dataList) = it
            if (isRefresh) {
                // When logged in, the scan icon and logged-out background show only while
                // visibleTenants is empty.
                if (UserManager.isLogin()) {
                    //已经登录
                    binding.ivUnLoginBg.setGone()
                    val isVisable = TenantConfigManager.visibleTenants.isEmpty()
                    binding.ivHomeScan.setVisibleOrGone(isVisable)
                    binding.ivUnLoginBg.setVisibleOrGone(isVisable)
                } else {
                    //未登录状态
                    binding.spaceHolder.setVisible()
                    binding.ivUnLoginBg.setVisible()
                    binding.ivHomeScan.setVisible()
                }
                // The empty view needs both an empty page and no data in the view model.
                if (dataList.isEmpty() && viewModel.isDataEmpty()) {
                    loadService.showEmpty()
                } else {
                    adapter.setList(dataList)
                    // A full page of 20 may have a next one; a shorter page is the last.
                    binding.refresh.setEnableLoadMore(dataList.size >= 20)
                }
            } else {
                // Paging example: a next page of 20 items keeps load-more on, a page of 13 turns
                // it off.
                binding.refresh.setEnableLoadMore(dataList.size >= 20)
                adapter.addData(dataList)
            }
        }
        // A successful scan-to-bind reloads the feed from the first page.
        viewModel.getScanState().collectLifecycle(this, Lifecycle.State.CREATED, onLoading = {
            showLoadingDialog()
        }, onError = {
            dismissLoadingDialog()
            showMessage(it.msg)
        }) {
            dismissLoadingDialog()
            viewModel.loadData(true)
        }
        // Live room results go to onBannerClick, which drives the live popup and the floating live
        // entry.
        viewModel.getLiveRoomState().collectLifecycle(this, Lifecycle.State.CREATED) {
            onBannerClick(it)
        }
    }

    /**
     * NORMAL ends both refresh animations and shows content, BIND_STORE swaps in the home empty
     * callback, and null changes nothing.
     */
    private fun handleStatusChange(status: StatusData?) {
        when (status) {
            StatusData.NORMAL -> {
                binding.refresh.finishRefresh()
                binding.refresh.finishLoadMore()
                loadService.showSuccess()
            }

            StatusData.BIND_STORE -> {
                loadService.showCallback(HomeEmptyCallback::class.java)
            }

            null -> {

            }
        }
    }

    /**
     * A live room is cached as the Living popup and shown, then passed to the main activity's
     * floating entry; null clears that entry. Both calls do nothing when the host is not
     * MainActivity.
     */
    private fun onBannerClick(bannerResp: BannerResp?) {
        if (bannerResp != null) {
            PopupManager.cachePopupData(PopupType.Living, bannerResp)
            PopupManager.showPopup(PopupType.Living)
            val activity = (activity as? MainActivity)
            activity?.updateLiveFloat(bannerResp, false, true)
        } else {
            val activity = (activity as? MainActivity)
            activity?.updateLiveFloat(null, false, true)
        }
    }

    /**
     * Missing product names show as a fallback label; start is posted so the scroller starts after
     * the strip is laid out.
     */
    private fun onAwaitPickUpData(list: List<WaitPickUpOrderResp>) {
        if (list.isEmpty()) {
            headerOf().awaitPickUpLayout.setGone()
        } else {
            headerOf().awaitPickUpLayout.setVisible()
            headerOf().noticeView.setTextList(list.map { it.spuName ?: "未知商品" })
            headerOf().noticeView.setTextStyle(14f, ContextCompat.getColor(requireContext(), R.color.comm_red))
            headerOf().noticeView.post { headerOf().noticeView.start() }
        }
    }

    /**
     * Asks for the camera permission first; on grant it launches QRCodeScanActivity, ignores any
     * result other than RESULT_OK, and sends the scanned text, or an empty string when none came
     * back, to scanToBind.
     */
    fun jump2ScanQrCode() {
        PermissionRequester.requestPermissions(
            requireActivity(),
            listOf(PermissionGroups.camera()),
            "为了更好的为您提供服务，请先同意相机权限以便使用扫码功能。",
            onGranted = {
                val activity = context as ComponentActivity
                activity.startForResult(Intent(activity, QRCodeScanActivity::class.java)) { result ->
                    if (result.resultCode != Activity.RESULT_OK) {
                        return@startForResult
                    }
                    //扫描二维码成功
                    val qrCode = result.data?.getStringExtra(CameraScan.SCAN_RESULT).orEmpty()
                    viewModel.scanToBind(qrCode)
                }
            },
            onDenied = {
                showMessage("请先同意相机权限")
            }
        )
    }

    /**
     * The header shows only for a logged-in user with a non-empty visibleTenants; otherwise the
     * plain space holder takes its place.
     */
    private fun onBannerData(list: List<BannerResp>) {
        if (!UserManager.isLogin() || TenantConfigManager.visibleTenants.isEmpty()) {
            headerOf().root.setGone()
            binding.spaceHolder.setVisible()
        } else {
            headerOf().root.setVisible()
            binding.spaceHolder.setGone()
            // With no banners the header shrinks to an invisible 50dp strip, the scrim stays on,
            // and scroll-driven scrim changes stop.
            if (list.isEmpty()) {
                headerOf().bg.setGone()
                headerOf().banner.setInvisible()
                headerOf().banner.setHeight(DensityUtils.dp(50))
                headerOf().banner.setDatas(null)
                binding.collapsingToolbar.setScrimsShown(true)
                binding.appBarLayout.removeOnOffsetChangedListener(offsetListener)
            } else {
                headerOf().bg.setVisible()
                headerOf().bg.loadBlurImage(list[0].picUrl)
                headerOf().banner.setVisible()
                // The height scales with screen width: if width minus 24dp comes to 1000px, the
                // banner is 561px tall.
                headerOf().banner.setHeight(
                    ((requireContext().resources.displayMetrics.widthPixels - DensityUtils.dp(24)) * 0.56125355f).toInt()
                )
                // At most the first 10 banners are shown.
                headerOf().banner.setDatas(list.take(10))
                binding.collapsingToolbar.setScrimsShown(false)
                // The offset listener drives the scrim while a banner is on screen.
                binding.appBarLayout.addOnOffsetChangedListener(offsetListener)
            }
        }
    }

    /**
     * First data load is deferred until the fragment is first shown.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        viewModel.loadData(true)
    }

    /**
     * Scroll example: with a range of 300px, an offset of -240 gives 0.8 and shows the scrim,
     * while -150 gives 0.5 and hides it. A zero range returns early so the division never runs.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val totalScrollRange = binding.appBarLayout.totalScrollRange
        if (totalScrollRange == 0) return@OnOffsetChangedListener
        val offsetRatio = kotlin.math.abs(verticalOffset).toFloat() / totalScrollRange
        when {
            offsetRatio == 0f -> {
                // 完全展开
                binding.collapsingToolbar.setScrimsShown(false, true)
            }

            offsetRatio > 0.7F -> {
                // 收起超过 70%
                binding.collapsingToolbar.setScrimsShown(true, true)
            }

            else -> {
                // 中间状态，不显示 scrim
                binding.collapsingToolbar.setScrimsShown(false, true)
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity; the right button opens LoginActivity from
     * that activity.
     */
    fun showLoginDialog(jump2ScanCode: Boolean) {
        activity?.let {
            val dialog = CommDialog()
            dialog.title = "需要登录"
            dialog.content = "快速登录/注册"
            dialog.leftText = "我再看看"
            dialog.rightText = "立即登录"
            dialog.rightClickAction = {
                dialog.dismissAllowingStateLoss()
            }
            dialog.rightClickAction = {
                val intent = Intent(it, LoginActivity::class.java)
                if (it == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
            dialog.showDialog(it.supportFragmentManager)
        }
    }

    /**
     * The space holder height is set after the refresh layout is laid out, using the status bar
     * height read beforehand.
     */
    private fun initHeader() {
        binding.collapsingToolbar.addView(headerOf().root)
        headerOf().root.setGone()
        val height = getStatusBarHeight()
        binding.refresh.post {
            binding.spaceHolder.layoutParams = binding.spaceHolder.layoutParams.apply {
                this.height = height
            }
        }
    }

    /**
     * Two vertical staggered columns; the item animator is removed, and spacing comes from
     * LifeListFragment.spacing.
     */
    fun initList() {
        binding.rvList.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.rvList.itemAnimator = null
        binding.rvList.addItemDecoration(StaggeredItemDecoration(LifeListFragment.spacing, 0))
        binding.rvList.adapter = adapter
        adapter.setEmptyView(R.layout.view_home_product_empty)
    }

    /**
     * The login tip shows only while logged out.
     */
    fun updateLoginTip() {
        binding.loginTip.setVisibleOrGone(!UserManager.isLogin())
    }

    fun getEmptyCallback() = emptyCallbackLazy.value

    /**
     * The switch dialog appears only when the host is a BaseActivity; the chosen tenant goes to
     * switchTenant, whose result arrives through getAccountState.
     */
    fun showTenantInfo(distTenant: TenantInfo) {
        (activity as? BaseActivity<*>)?.showTenantSwitchDialog(distTenant) {
            //切换租户
            viewModel.switchTenant(it)
        }
    }
}
