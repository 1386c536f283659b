/*
 * Builds a life screen made of a banner carousel, a channel list and swipeable article-category
 * tabs. initData sets up the banner and channel views and asks the view model to load all three
 * sections. observeLiveData collects the view model's banner, channel and UI-state flows and sends
 * each to its on…Changed handler. A TenantChangeEvent on the event bus reloads all three sections.
 * The category state drives the LoadSir loading, error and empty views, and a successful load
 * builds the pager pages and tabs. Clicks open activities or web pages, or show a message, and
 * post analytics events.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.binding.bindViewHolder
import app.pager.PageAdapter
import app.pager.PageChangeListener
import app.pager.SlideListener
import app.resource.UiState
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import analytics.event.TenantChangeEvent
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.adapter.HomeBannerAdapter
import com.brivelix.wuyouzd.bean.response.ArticleCategoryResp
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.bean.response.LifeChannelResp
import com.brivelix.wuyouzd.databinding.FragmentLifeBinding
import com.brivelix.wuyouzd.databinding.ItemLifeBannerBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleSearchActivity
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.ElderlyUniversityActivity
import com.brivelix.wuyouzd.ui.activity.video.VideoPlayActivity
import com.brivelix.wuyouzd.ui.view.BSWrapPagerIndicator
import com.brivelix.wuyouzd.vm.LifeVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.getStatusBarHeight
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setItemClickListener
import com.meldatra.libbase.extensions.setMargins
import com.meldatra.libbase.extensions.setGradientBackground
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showEmpty
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.view.base.BaseFragment
import com.meldatra.libbase.view.base.CommPagerAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import callback.RefreshCallback
import util.DensityUtils

class LifeFragment : BaseFragment<LifeVM, FragmentLifeBinding>(FragmentLifeBinding::inflate), RefreshCallback {
    /**
     * Set to true once a non-null category list arrives; onLazyLoad only rebuilds the pager after
     * that.
     */
    private var loaded = false
    /**
     * Holds the pager callback registered last, so each rebuild removes it before adding a new
     * one; without this every rebuild would stack another listener and post duplicate
     * category-switch events.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Registered on layoutView the first time a state is shown; tapping retry on the error view
     * reloads only the article categories.
     */
    private val loadSir by lazy {
        LoadSir.getDefault().register(binding.layoutView) { onRetryClick(it) }
    }

    /**
     * The channel list's adapter, attached to the RecyclerView by initChannel and filled by
     * onChannelListChanged.
     */
    val channelAdapter by lazy {
        // Channel
        object : BaseQuickAdapter<LifeChannelResp, BaseViewHolder>(R.layout.item_life_banner) {
            override fun convert(holder: BaseViewHolder, item: LifeChannelResp) {
                // Channel rows reuse the item_life_banner layout and its binding, showing the
                // channel icon and name.
                val binding = holder.bindViewHolder(ItemLifeBannerBinding::bind)
                binding.image.loadImage(item.icon)
                binding.title.text = item.name
            }
        }.apply {
            // The click is routed by the item's url: a null or blank url is ignored, the one fixed
            // content URI opens ElderlyUniversityActivity, and any http or https url opens a web
            // page. Any other url is logged and a message is shown. Only the two handled cases
            // post the channel-click analytics event.
            setItemClickListener { _, _, position ->
                // item 点击事件处理
                val item = getItem(position)
                val url = item.url
                if (url.isNullOrBlank()) return@setItemClickListener
                when {
                    // 固定类型，跳转到对应的页面
                    url == "content://page.elderly_univerity" -> {
                        val intent = Intent(this@LifeFragment.activity, ElderlyUniversityActivity::class.java)
                        // The channel name goes in as key_title, empty if null; the !! asserts
                        // that toBundle returned a bundle.
                        intent.putExtras(arrayOf("key_title" to item.name.orEmpty()).toBundle()!!)
                        this@LifeFragment.startActivity(intent)
                        EventBusUtils.post(AnalyticsEvent.LifeChannelClick(item.id?.toString().orEmpty(), item.name.orEmpty()))
                    }

                    url.startsWith("http") -> {
                        BriveLixX5WebActivity.openPageWithTenant(context, url)
                        EventBusUtils.post(AnalyticsEvent.LifeChannelClick(item.id?.toString().orEmpty(), item.name.orEmpty()))
                    }

                    else -> {
                        LogHelper.logDebug("LifeFragment", "App 频道未支持类型：$item")
                        showMessage("暂未支持该功能！敬请期待！")
                    }
                }
            }
        }
    }

    /**
     * Posts the page-enter analytics event each time listeners are set up, then wires the search
     * box.
     */
    override fun initListener() {
        EventBusUtils.post(AnalyticsEvent.PageLifeEnterEvent)
        binding.search.setOnClickListener { onSearchClick(it) }
    }

    /**
     * Before the first category list has arrived this does nothing; the first build happens in
     * onArticleCategoriesChanged.
     */
    override fun onLazyLoad() {
        if (loaded) {
            // 数据已经加载
            initViewPagerAndIndicator(binding.viewPager, binding.indicator, viewModel.getArticleCategories())
        }
    }

    override fun observeLiveData() {

        // 收到事件后重新加载数据
        val key = TenantChangeEvent::class.java.simpleName
        // The bus flow is keyed by the event class's simple name, and the is-check skips other
        // payloads. A tenant change reloads banners, channels and categories, unlike onRefresh,
        // which leaves categories alone.
        lifecycleScope.launch {
            EventBus.getFlow(key).collect {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && it is TenantChangeEvent) {
                    withContext(Dispatchers.Main) {
                        viewModel.loadBanners()
                        viewModel.loadChannels()
                        viewModel.loadArticleCategories()
                    }
                }
            }
        }
        // Drops the bus flow for this key when the fragment is destroyed; the lifecycleScope
        // collectors are cancelled at destroy as well.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // 页面销毁时移除EventBus监听
                EventBus.removeFlow(key)
            }
        })

        // whenStateAtLeast runs the collector only while the lifecycle is at least CREATED and
        // suspends it otherwise.
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.getBanners().collect {
                    // banner
                    onBannerListChanged(it)
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.getChannels().collect {
                    // channel
                    onChannelListChanged(it)
                }
            }
        }
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                // Maps the category load state onto LoadSir. Loading shows the spinner, Failure
                // shows the error view with retry, and Success passes the data on. The as? cast
                // only checks that the data is a List, so a non-list value becomes null and leads
                // to the empty view.
                viewModel.getUiEvents().collect {
                    // 加载状态监听
                    when (it) {
                        is UiState.Loading -> {
                            // 显示loading
                            showLoading()
                        }

                        is UiState.Failure -> {
                            // 加载失败
                            onLoadStatus(it)
                        }

                        is UiState.Success<*> -> {
                            // 加载成功
                            @Suppress("UNCHECKED_CAST")
                            onArticleCategoriesChanged(it.data as? List<ArticleCategoryResp>)
                        }
                    }
                }
            }
        }
    }

    /**
     * The banner and channel views get their adapters before the loads start, so the first data
     * that comes back has somewhere to go.
     */
    override fun initData(view: View, savedInstanceState: Bundle?) {
        // Pushes the search box below the status bar, for example a 24 px status bar plus 10 dp of
        // spacing.
        binding.search.setMargins(topMargin = getStatusBarHeight() + DensityUtils.dp(10))
        initBanner()
        initChannel()
        viewModel.loadBanners()
        viewModel.loadChannels()
        viewModel.loadArticleCategories()
    }

    private fun onRetryClick(view: View) {
        viewModel.loadArticleCategories()
    }

    private fun onLoadStatus(it: UiState.Failure<*>) {
        // 加载失败状态，加载失败提示、点击重新加载
        loadSir.showError()
    }

    private fun showLoading() {
        loadSir.showLoading()
    }

    /**
     * An empty list hides the channel row entirely instead of showing an empty list.
     */
    private fun onChannelListChanged(list: List<LifeChannelResp>) {
        if (list.isEmpty()) {
            binding.channel.setGone()
        } else {
            binding.channel.setVisible()
            channelAdapter.setList(list)
        }
    }

    private fun onBannerListChanged(list: List<BannerResp>) {
        if (list.isEmpty()) {
            binding.banner.setGone()
            // Clearing the data while hidden drops the previous tenant's banners.
            binding.banner.setDatas(null)
        } else {
            binding.banner.setVisible()
            // Caps the carousel at 10 items; for example, 14 banners show only the first 10.
            binding.banner.setDatas(list.take(10))
        }
    }

    /**
     * Any non-null list, even an empty one, counts as success and sets loaded. An empty list then
     * builds no tabs because initViewPagerAndIndicator returns early. A null list shows the empty
     * view.
     */
    private fun onArticleCategoriesChanged(list: List<ArticleCategoryResp>?) {
        if (list != null) {
            // 数据已加载，显示内容，且不再显示加载动画
            loadSir.showSuccess()
            loaded = true

            // 初始化tab、indicator
            if (isDataLoaded()) {
                // Pages are built from viewModel.getArticleCategories() rather than from the list
                // passed in.
                initViewPagerAndIndicator(binding.viewPager, binding.indicator, viewModel.getArticleCategories())
            }
        } else {
            loadSir.showEmpty()
        }
    }

    /**
     * A pull-to-refresh reloads only banners and channels; the category tabs and their pages are
     * kept.
     */
    override fun onRefresh() {
        viewModel.loadBanners()
        viewModel.loadChannels()
    }

    /**
     * Configures the carousel with 6 dp rounded corners and registers it with the fragment's
     * lifecycle. It auto-advances every 5000 ms and shows 6 dp circle dots, grey when normal and
     * red when selected.
     */
    fun initBanner() {
        binding.banner.run {
            setBannerRound2(DensityUtils.dp(6f).toFloat())
            addBannerLifecycleObserver(this@LifeFragment)
            // The adapter starts with no data. The same instance is handed to onBannerClick, which
            // reads the clicked item from it by position.
            val homeBannerAdapter = HomeBannerAdapter(null)
            setAdapter(homeBannerAdapter)
            setOnBannerListener { data, position ->
                onBannerClick(homeBannerAdapter, this, data, position)
            }
            setIndicator(CircleIndicator(context))
            setLoopTime(5000L)

            // Indicator
            setIndicatorWidth(DensityUtils.dp(6f), DensityUtils.dp(6f))
            setIndicatorHeight(DensityUtils.dp(6f))
            setIndicatorNormalColor(Color.parseColor("#D9D9D9"))
            setIndicatorSelectedColor(resources.getColor(R.color.comm_red))
        }
    }

    private fun onBannerClick(adapter: HomeBannerAdapter, banner: Banner<*, *>, data: Any?, position: Int) {
        val itemData = adapter.getData(position)
        val url = itemData.url.orEmpty()
        // brivelix://open?type=9&id=21
        if (url.startsWith("brivelix://")) {
            val pars = parseBannerUrl(url)
            if (pars.isEmpty()) {
                LogHelper.logWarn("LifeFragment", "banner params is empty.")
                return
            }
            val type = pars[0]
            val id = pars[1].toLong()
            // A parsed type other than 2, 11 or 12 opens nothing, though the analytics event below
            // is still posted.
            when (type) {
                2 -> {
                    // 课程详情
                    val context = banner.context
                    val intent = Intent(context, CourseDetailActivity::class.java)
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtras(arrayOf("courseId" to id).toBundle()!!)
                    context.startActivity(intent)
                }
                12 -> {
                    // 视频详情
                    val context = banner.context
                    val intent = Intent(context, VideoPlayActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtras(arrayOf("videoId" to id).toBundle()!!)
                    context.startActivity(intent)
                }

                11 -> {
                    // 文章详情
                    val context = banner.context
                    val intent = Intent(context, ArticleDetailActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtras(arrayOf("articleId" to id).toBundle()!!)
                    context.startActivity(intent)
                }
            }
            // Posted for every brivelix url that parses to a non-empty array, whichever branch
            // ran.
            EventBusUtils.post(AnalyticsEvent.LifeBannerClick(itemData.id?.toString().orEmpty()))
        } else {
            // 只支持应用内部跳转
            LogHelper.logError("LifeFragment", "banner url parsing error. id: ${itemData.id}")
        }
    }

    /**
     * 解析"brivelix://open?type=5&id=106"，返回数组 [type, id]
     */
    fun parseBannerUrl(urlStr: String): IntArray {
        return try {
            val uri = Uri.parse(urlStr)
            // 获取查询字符串（例如：type=5&id=106）
            val query = uri.query ?: return intArrayOf()
            // 解析查询参数
            val paramsMap = query.split("&")
                .mapNotNull {
                    // A pair without "=" is dropped. With limit 2, any further "=" stays in the
                    // value, and for a repeated key toMap keeps the last value.
                    val (key, value) = it.split("=", limit = 2)
                        .takeIf { it.size == 2 } ?: return@mapNotNull null
                    key to URLDecoder.decode(value, StandardCharsets.UTF_8.name())
                }.toMap()

            // 获取type和id的值，默认值-1
            val type = paramsMap["type"]?.toIntOrNull() ?: -1
            val id = paramsMap["id"]?.toIntOrNull() ?: -1
            intArrayOf(type, id)
        } catch (e: Throwable) {
            return intArrayOf()
        }
    }

    fun initChannel() {
        binding.channel.run {
            val context = requireContext()
            // The no-argument LinearLayoutManager constructor lays out the channels vertically.
            layoutManager = object : LinearLayoutManager(context) {}
            adapter = channelAdapter
        }
    }

    /**
     * Opens article search with a shared-element transition that carries the search view under the
     * name "life_search".
     */
    private fun onSearchClick(view: View) {
        // 跳转文章搜索页面
        startActivity(
            Intent(requireActivity(), ArticleSearchActivity::class.java),
            ActivityOptions.makeSceneTransitionAnimation(requireActivity(), view, "life_search").toBundle()
        )
    }

    /**
     * Builds one page and one tab per category. An empty list returns at once and leaves any
     * existing pages as they are. The first page is always a DisplayListFragment, and each later
     * page is a LifeListFragment for its category.
     */
    private fun initViewPagerAndIndicator(viewPager: ViewPager2, magicIndicator: MagicIndicator, categoryList: List<ArticleCategoryResp>) {
        if (categoryList.isEmpty()) return

        // list fragments.
        val fragments = categoryList.mapIndexed { index, articleCategoryResp ->
            if (index == 0) DisplayListFragment() else LifeListFragment.newInstance(articleCategoryResp)
        }
        viewPager.apply {
            // Keeps every category page alive offscreen; for example, 5 categories give a limit of
            // 5.
            offscreenPageLimit = categoryList.size
            // The adapter is only set while the fragment is attached to an activity.
            adapter = activity?.let { it1 -> CommPagerAdapter(it1, fragments) }
        }
        val commonNavigator = CommonNavigator(context)
        // With adjust mode off, tabs keep their own widths and scroll instead of being stretched
        // to fill the bar; the indicator is drawn on top of the titles.
        commonNavigator.isAdjustMode = false
        commonNavigator.isIndicatorOnTop = true
        val commPagerAdapter = object : PageAdapter() {
            override fun getCount(): Int = categoryList.size
            override fun createIndicator(context: Context): PageChangeListener {
                val indicator = BSWrapPagerIndicator(context)
                // The pill indicator is 2 dp shorter than the indicator bar; for example, a 40 px
                // bar at density 2 gives 36 px.
                indicator.indicatorHeight = magicIndicator.height - DensityUtils.dp(2)
                indicator.horizontalPadding = DensityUtils.dp(10).toInt()
                indicator.fillColor = resources.getColor(R.color.comm_red_alpha)
                indicator.strokeEnabled = true
                indicator.strokeColor = resources.getColor(R.color.comm_red)
                indicator.strokeWidth = DensityUtils.dp(1).toFloat()
                indicator.roundRadius = DensityUtils.dp(30).toFloat()
                return indicator
            }

            override fun createPage(context: Context, index: Int): SlideListener {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                simplePagerTitleView.setGradientBackground(-1, -1, DensityUtils.dp(30).toFloat())
                simplePagerTitleView.text = categoryList[index].name.orEmpty()
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                simplePagerTitleView.normalColor = Color.parseColor("#797979")
                simplePagerTitleView.selectedColor = resources.getColor(com.meldatra.libbase.R.color.text_color)
                simplePagerTitleView.setOnClickListener { onTabClick(viewPager, index, categoryList, it) }
                val dip = DensityUtils.dp(10f).toInt()
                simplePagerTitleView.setPadding(
                    dip, DensityUtils.dp(0f).toInt(), // 默认是0
                    dip, DensityUtils.dp(0f).toInt()  // 默认是0
                )
                return simplePagerTitleView
            }

            // Tapping the already selected tab changes no page, so onPageSelected does not fire
            // and the analytics event is posted here. Tapping another tab leaves the event to
            // onPageSelected, so each tap posts one event.
            private fun onTabClick(pager: ViewPager2, index: Int, list: List<ArticleCategoryResp>, view: View) {
                // A switch to another page is posted by onPageSelected.
                val switching = pager.currentItem != index
                pager.currentItem = index
                val item = list.getOrNull(index)
                if (!switching) EventBusUtils.post(AnalyticsEvent.LifeCategorySwitch(item?.id?.toString().orEmpty(), item?.name.orEmpty()))
            }

        }
        commonNavigator.setAdapter(commPagerAdapter)
        magicIndicator.navigator = commonNavigator
        val titleContainer = commonNavigator.titleContainer
        // Puts a 15 dp gap between tab titles using a spacer drawable whose only job is its
        // intrinsic width.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int = DensityUtils.dp(15)
        }
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        // Forwards the pager's scroll state, offsets and selection to the MagicIndicator so the
        // tab highlight follows swipes. Each page selection also posts a category-switch event.
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
                val item = categoryList.getOrNull(position)
                EventBusUtils.post(AnalyticsEvent.LifeCategorySwitch(item?.id?.toString().orEmpty(), item?.name.orEmpty()))
            }
        }
        pageChangeCallback = callback
        viewPager.registerOnPageChangeCallback(callback)
    }
}
