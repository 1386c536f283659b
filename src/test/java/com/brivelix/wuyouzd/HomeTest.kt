package com.brivelix.wuyouzd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiServiceProvider
import com.brivelix.wuyouzd.adapter.LifeListAdapter
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.comm.HomeCacheManager
import com.brivelix.wuyouzd.comm.PopupManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.home.QRCodeScanActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleDetailActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.others.LogReportActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.ui.dialog.LiveDialog
import com.brivelix.wuyouzd.ui.dialog.StoreListDialog
import com.brivelix.wuyouzd.ui.dialog.SurpriseDialog
import com.brivelix.wuyouzd.service.SurpriseService
import com.brivelix.wuyouzd.ui.fragment.HomeFragment
import com.google.gson.JsonObject
import com.king.zxing.util.CodeUtils
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.meldatra.libbase.extensions.MmkvStore
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import kotlinx.coroutines.runBlocking
import app.resource.UiState
import model.StatusData
import media.picker.QrCodeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import java.io.File
import java.time.Duration
import java.util.Base64

/** The home tab (HomeFragment + HomeVM) against the backend stand-in, from MainActivity's first tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    companion object {
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    private val api get() = ApiServiceProvider.getInstance()

    @Before
    fun freshInstall() {
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1000)
        MmkvStore.encodeBool("sp_privacy", true)
        UserManager.clearUser()
        UserManager2.logoutAllTenants()
        TenantConfigManager.clearAll()
        HomeCacheManager.clearAll()
        // each test is a new app process: the popup manager asks once a tab per process
        (PopupManager::class.java.getDeclaredField("tabRequestStates").also { it.isAccessible = true }.get(PopupManager) as MutableMap<*, *>).clear()
        PopupManager.clearAll()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)) // lets animations run too
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Logs in with the SMS code the stand-in sent, as the phone login screen does. */
    private fun logIn(mobile: String) = runBlocking {
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    /** Authorises [tenantId] and makes it current, as AppVM.authTenant does. */
    private fun enterTenant(tenantId: String) = runBlocking {
        val tenant = api.bindTenantList().data!!.first { it.tenantId == tenantId }
        val token = api.tenantAuth(TenantAuthReq(tenantId, null)).data!!
        TenantConfigManager.saveTenant(tenant, sendNotification = false)
        UserManager2.updateToken(token, false)
        UserManager2.login(token, app.api.AppApiProvider.getInstance().getUserInfo().data)
    }

    private var controller: ActivityController<MainActivity>? = null

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy() // the app's ActivityStack outlives the test
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    private fun startHome(): Pair<MainActivity, HomeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        return main to home
    }

    private val HomeFragment.feed get() = binding.rvList.adapter as LifeListAdapter

    private fun RecyclerView.clickItem(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Whether pulling up past the end loads more (SmartRefreshLayout keeps it in a field only). */
    private val SmartRefreshLayout.loadMoreOn get() = field("mEnableLoadMore") as Boolean

    /**
     * What the layout does when the user pulls up past the end: calls its load-more listener. (Its own pull-up
     * animation ends without loading here: the app sets no footer and the build has no footer library.)
     */
    private fun SmartRefreshLayout.pullUp() = (field("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(this)

    private fun SmartRefreshLayout.field(name: String) =
        SmartRefreshLayout::class.java.getDeclaredField(name).also { it.isAccessible = true }.get(this)

    private fun Activity.nextStarted(): Intent {
        var next: Intent? = null
        waitFor("an activity to start") { next = shadowOf(this).nextStartedActivity; next != null }
        return next!!
    }

    private fun member(tenantId: String, mobile: String): JsonObject =
        backend.state.member(tenantId, backend.state.userByMobile(mobile)!!["id"].asLong)!!

    /**
     * Opens the scan screen that [main] started and picks, through its album button, a picture of [text]'s QR code;
     * hands the screen's result back to [main].
     */
    private fun scan(main: MainActivity, text: String) {
        val intent = main.nextStarted()
        assertEquals(QRCodeScanActivity::class.java.name, intent.component!!.className)
        val scanning = Robolectric.buildActivity(QRCodeScanActivity::class.java, intent).setup()
        val screen = scanning.get()
        screen.findViewById<View>(R.id.album).performClick()
        assertEquals(PictureSelectorSupporterActivity::class.java.name, screen.nextStarted().component!!.className)
        val picture = File(main.cacheDir, "qr.png")
        picture.outputStream().use { CodeUtils.createQRCode(text, 600).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = LocalMedia.create().apply { path = picture.absolutePath; realPath = path; mimeType = "image/png" }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(picked))
        waitFor("the scan screen to decode the picture") { screen.isFinishing }
        shadowOf(main).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        scanning.pause().stop().destroy()
    }

    // the feed's cards, each opening its screen
    @Test
    fun feedShowsTheTenantsCardsAndAnArticleCardOpensTheArticle() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, home) = startHome()
        waitFor("the feed") { home.feed.itemCount == 6 }
        assertEquals(listOf(0, 3, 2, 4, 0, 2), home.feed.data.map { it.type })
        assertEquals(false, home.binding.refresh.loadMoreOn) // 6 < a page of 20
        home.binding.rvList.clickItem(0)
        val next = main.nextStarted()
        assertEquals(ArticleDetailActivity::class.java.name, next.component!!.className)
        assertEquals(101L, next.extras!!.get("articleId").toString().toLong())
    }

    // a full page of 20 turns load more on; the next, shorter page is appended and turns it off
    @Test
    fun loadMorePagesByTwenty() {
        val pages = backend.state.seed.getAsJsonArray("displayPages")
        val added = (1..20).map { i ->
            JsonObject().apply {
                addProperty("id", 100 + i); addProperty("displayPage", 1); addProperty("contentType", 1)
                addProperty("contentId", 102); addProperty("sort", 10 + i)
            }.also { pages.add(it) }
        }
        try {
            val (_, home) = startHome() // not logged in: the feed alone
            waitFor("the first page") { home.feed.itemCount == 20 }
            assertEquals(true, home.binding.refresh.loadMoreOn)
            home.binding.refresh.pullUp()
            waitFor("the second page") { home.feed.itemCount == 26 }
            assertEquals(false, home.binding.refresh.loadMoreOn)
        } finally {
            added.forEach { pages.remove(it) }
        }
    }

    // banners of the tenant gateway (position 101) -> H5
    @Test
    fun bannerOpensItsPage() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, home) = startHome()
        val banner = home.headerOf().banner
        waitFor("banners") { (banner.adapter?.realCount ?: 0) > 0 }
        assertEquals(View.VISIBLE, home.headerOf().root.visibility)
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView
        pager.findViewHolderForAdapterPosition(banner.viewPager2.currentItem)!!.itemView.performClick()
        val next = main.nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, next.component!!.className)
        assertTrue(next.extras.toString().contains("https://mall.wuyou.example/1001/act/member-day"))
    }

    // awaiting-pickup notice -> time-code QR dialog
    @Test
    fun awaitingPickupNoticeOpensTheTimeCode() {
        logIn("13800000001")
        enterTenant("1001")
        member("1001", "13800000001").getAsJsonArray("awaitingPickup").add(JsonObject().apply {
            addProperty("id", 1); addProperty("orderId", 9001); addProperty("spuName", "有机小米 2kg")
        })
        val (main, home) = startHome()
        waitFor("the notice") { home.headerOf().awaitPickUpLayout.visibility == View.VISIBLE }
        home.headerOf().noticeView.performClick()
        waitFor("the time code") { home.childFragmentManager.findFragmentByTag("pickup_code_dialog")?.view != null }
        val dialog = home.childFragmentManager.findFragmentByTag("pickup_code_dialog")!!
        val qr = dialog.requireView().findViewById<ImageView>(R.id.qrcode)
        val content = QrCodeHelper.decode((qr.drawable as android.graphics.drawable.BitmapDrawable).bitmap)!!
        assertTrue(content, content.contains("\"type\":5"))
    }

    // a tenant's QR code scanned from home -> switch-tenant dialog -> tenant-auth
    @Test
    fun scanningATenantCodeSwitchesToThatTenant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        logIn("13800000009") // a new user, in no tenant yet: the scan icon shows
        val (main, home) = startHome()
        waitFor("the scan icon") { home.binding.ivHomeScan.visibility == View.VISIBLE }
        home.binding.ivHomeScan.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val extra = Base64.getEncoder().encodeToString("""{"tenantId":"1002","host":"${backend.baseUrl}/gw/1002/"}""".toByteArray())
        scan(main, "https://h5.wuyou.example/s?tenantid=1002&userId=2101&extra=$extra")
        waitFor("the switch dialog") { main.supportFragmentManager.findFragmentByTag("comm_dialog")?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("comm_dialog") as CommDialog
        assertEquals("切换品牌", dialog.rightText)
        dialog.rightClickAction.invoke()
        waitFor("the switch") { ShadowToast.getTextOfLatestToast() == "切换成功" }
        assertEquals("1002", TenantConfigManager.currentTenantId)
        assertTrue(member("1002", "13800000009").has("storeId"))
    }

    // what else a scanned code leads to
    @Test
    fun scannedCodesByKind() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, home) = startHome()
        val vm = home.viewModel
        // a store code of the current tenant binds that store
        val extra = Base64.getEncoder().encodeToString("""{"tenantId":"1001","host":"${backend.baseUrl}/gw/1001/"}""".toByteArray())
        vm.scanToBind("https://h5.wuyou.example/s?tenantid=1001&userId=2002&extra=$extra")
        waitFor("the store bind") { member("1001", "13800000001")["storeId"].asLong == 2002L }
        // the log-report code opens the log report screen
        vm.scanToBind("exampleapp://app.example/logreport")
        assertEquals(LogReportActivity::class.java.name, main.nextStarted().component!!.className)
        // a self-verification link opens in the web container
        vm.scanToBind("https://h5.wuyou.example/verifyBySelf?id=1")
        assertEquals(BriveLixX5WebActivity::class.java.name, main.nextStarted().component!!.className)
        // anything else is refused
        vm.scanToBind("hello")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "二维码内容格式不正确" }
        // so is a self-verification link on another host: it does not open in the web container
        ShadowToast.reset()
        vm.scanToBind("https://other.example/verifyBySelf?id=1")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "二维码内容格式不正确" }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    // logged out, the login tip asks to log in
    @Test
    fun loginTipAsksToLogIn() {
        val (main, home) = startHome()
        assertEquals(View.VISIBLE, home.binding.loginTip.visibility)
        home.binding.loginTip.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("comm_dialog") as CommDialog
        assertEquals("需要登录", dialog.title)
        dialog.rightClickAction.invoke()
        assertEquals(LoginActivity::class.java.name, main.nextStarted().component!!.className)
    }
    // the bind-a-store empty state; a nearby store found in the store list (no caller shows it) is bound via bindV2
    @Test
    fun bindAStoreFromTheStoreList() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, home) = startHome()
        waitFor("the feed") { home.feed.itemCount == 6 }
        // the status the page shows its bind-a-store state for (HomeVM sends it nowhere)
        home.viewModel.getDataState().tryEmit(UiState.Success(StatusData.BIND_STORE))
        waitFor("the empty state") { home.requireView().findViewById<View>(R.id.scan)?.isShown == true }
        assertEquals(false, home.binding.rvList.isShown)

        val stores = StoreListDialog(lat = 31.2304, lng = 121.4737) // at 无忧馆·幸福里店
        stores.show(main.supportFragmentManager, "store_list")
        waitFor("the store list") { stores.view != null }
        stores.binding.input.setText("长寿路")
        waitFor("the search result") { stores.adapter.data.size == 1 }
        stores.binding.rvList.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1600)
            val row = findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("无忧馆·长寿路店", row.findViewById<TextView>(R.id.name_text).text.toString())
            assertEquals("3.59km", row.findViewById<TextView>(R.id.distance_text).text.toString())
            row.findViewById<View>(R.id.choose).performClick()
        }
        waitFor("the confirmation") { stores.childFragmentManager.findFragmentByTag("comm_dialog")?.view != null }
        val confirm = stores.childFragmentManager.findFragmentByTag("comm_dialog") as CommDialog
        assertEquals("是否绑定【无忧馆·长寿路店】门店？", confirm.content)
        confirm.rightClickAction.invoke()
        waitFor("the bind") { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        assertEquals(2002L, member("1001", "13800000001")["storeId"].asLong)
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("store_list"))
    }

    // switching to a (non type-1) tenant with a live room (banner position 7) -> live popup -> live H5
    @Test
    fun switchingToATenantWithALiveRoomShowsTheLivePopup() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, home) = startHome()
        val tenant1002 = runBlocking { api.bindTenantList().data!!.first { it.tenantId == "1002" } }
        home.viewModel.switchTenant(tenant1002) // as the switch dialog's confirm does
        waitFor("the live popup") { main.supportFragmentManager.findFragmentByTag(LiveDialog.tag())?.view != null }
        main.supportFragmentManager.findFragmentByTag(LiveDialog.tag())!!.requireView().findViewById<View>(R.id.live_cover_image).performClick()
        val next = main.nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, next.component!!.className)
        assertTrue(next.extras.toString().contains("room/402"))
        // back from the live page: the home tab does not take the same live room again
        controller!!.pause().stop().restart().start().resume()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); Thread.sleep(25) }
        assertEquals(null, main.supportFragmentManager.findFragmentByTag(LiveDialog.tag()))
    }

    // the home tab's promo popup (validPage 1) -> its H5
    @Test
    fun homePromoPopupOpensItsPage() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, _) = startHome()
        waitFor("the promo popup") { main.supportFragmentManager.findFragmentByTag("bs_popup_window")?.view != null }
        main.supportFragmentManager.findFragmentByTag("bs_popup_window")!!.requireView().findViewById<View>(R.id.live_cover_image).performClick()
        val next = main.nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, next.component!!.className)
        assertTrue(next.extras.toString().contains("act/newcomer"))
    }
    // surprise coupons of a (non type-1) tenant: countdown tip -> surprise dialog -> claim
    @Test
    fun surpriseCouponCountsDownAndIsClaimed() {
        val t1002 = backend.state.tenant("1002")
        val live = t1002.getAsJsonArray("banners").first { it.asJsonObject["position"].asInt == 7 }
        val coupon = t1002.getAsJsonArray("surpriseCoupons")[0].asJsonObject // the seed's 8101
        val seedDuration = coupon["browseDuration"]
        coupon.addProperty("browseDuration", 2)
        t1002.getAsJsonArray("banners").remove(live) // no live popup ahead of the surprise
        var started: ServiceController<SurpriseService>? = null
        try {
            logIn("13800000001")
            enterTenant("1001")
            val (main, home) = startHome()
            home.viewModel.switchTenant(runBlocking { api.bindTenantList().data!!.first { it.tenantId == "1002" } })
            var service: Intent? = null
            waitFor("the surprise service") { service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService; service != null }
            // Robolectric records a started service but runs none: it is started here as Android would
            started = Robolectric.buildService(SurpriseService::class.java, service).create().startCommand(0, 1)
            val tip = { main.supportFragmentManager.findFragmentByTag("SurpriseTipDialog")?.view?.findViewById<TextView>(R.id.countdown_length) }
            waitFor("the countdown tip") { tip()?.isShown == true }
            assertEquals("浏览2秒\n得惊喜", tip()!!.text.toString())
            waitFor("the surprise dialog") { main.supportFragmentManager.findFragmentByTag(SurpriseDialog.getTag())?.view != null }
            assertEquals(null, tip()) // the tip closes when the dialog opens
            main.supportFragmentManager.findFragmentByTag(SurpriseDialog.getTag())!!.requireView().findViewById<View>(R.id.btn_ok).performClick()
            waitFor("the claim") { ShadowToast.getTextOfLatestToast() == "领券成功，可前往我的-优惠券查看" }
            assertTrue(backend.state.surpriseTaken.any { it.endsWith(":8101") })
        } finally {
            started?.destroy() // ends the countdown and the service's activity callback
            t1002.getAsJsonArray("banners").add(live)
            coupon.add("browseDuration", seedDuration)
        }
    }
}
