/*
 * Robolectric tests open MainActivity's Mine tab against a BackendStub and check what it shows and
 * which screens its entries start, for logged-out users, logged-in users and tenant members. Login
 * and tenant authorisation are done straight through the APIs before the UI is built, so screens
 * load with that state already in place. Tests change the backend's seeded JSON (members, tenants,
 * configs) and put it back in finally blocks, because one stub serves every test in the class.
 * waitFor advances the main looper's clock on each round so delayed posts run, and closeApp
 * destroys the MainActivity controller that mineTab records.
 */
package com.brivelix.wuyouzd

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.home.QRCodeScanActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.activity.mine.AboutUsActivity
import com.brivelix.wuyouzd.ui.activity.mine.AssetExchangeDetailActivity
import com.brivelix.wuyouzd.ui.activity.mine.BrowserHistoryActivity
import com.brivelix.wuyouzd.ui.activity.mine.MineUnlockedActivity
import com.brivelix.wuyouzd.ui.activity.mine.SystemSettingActivity
import com.brivelix.wuyouzd.ui.activity.point.PointRecordActivity
import com.brivelix.wuyouzd.ui.activity.point.UserSignActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginMobileActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.mine.ProfileActivity
import com.brivelix.wuyouzd.ui.activity.mine.SwitchTenantActivity
import com.brivelix.wuyouzd.ui.activity.mine.TenantCredentialActivity
import com.brivelix.wuyouzd.ui.activity.mine.TenantProfileActivity
import com.brivelix.wuyouzd.ui.activity.store.StoreBDActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.ui.dialog.FeedbackChannelDialog
import com.brivelix.wuyouzd.ui.dialog.MineStoreCustomerDialog
import com.brivelix.wuyouzd.ui.dialog.PickupCodeDialog
import com.brivelix.wuyouzd.ui.dialog.TenantListDialog
import com.brivelix.wuyouzd.ui.dialog.UpdateDialog
import com.brivelix.wuyouzd.ui.fragment.MineFragment
import com.brivelix.wuyouzd.ui.fragment.MineTenantFragment
import com.brivelix.wuyouzd.wxapi.WXEntryActivity
import com.google.gson.JsonObject
import com.king.camera.scan.CameraScan
import android.Manifest
import com.meldatra.libbase.extensions.MmkvStore
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import java.time.Duration

/** The Mine tab, its tenant card and the account screens it opens. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    companion object {
        /**
         * Lazy, so the first use starts the stub and sets the system property before the value is
         * returned.
         */
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    /**
     * Fetched on every use rather than cached, so each test gets whatever instance the provider
     * holds at that time.
     */
    private val api get() = ApiServiceProvider.getInstance()
    /**
     * Set by mineTab, so closeApp can destroy whatever main screen the test built; null when the
     * test built none.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun loggedOut() {
        // Reset before each test because checkUpdateOffersTheNewVersionOrSaysItIsTheLatest raises
        // it to 9999 and does not restore it.
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1000)
        MmkvStore.encodeBool("sp_privacy", true)
        UserManager.clearUser()
        // Clears every tenant session, and clearAll the saved tenants, so no tenant from an
        // earlier test stays current.
        UserManager2.logoutAllTenants()
        TenantConfigManager.clearAll()
    }

    @After
    fun closeApp() {
        controller?.pause()?.stop()?.destroy() // its requests would answer into the next test
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /**
     * Unlike a plain idle, idleFor moves the clock 25 ms each round, so posts delayed up to about
     * 7.5 s in total can run; 300 rounds with 20 ms sleeps give about 6 s before the
     * AssertionError.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Asks for a code first so the backend holds one, logs in with it, then stores the profile
     * fetched with the new token.
     */
    private fun logIn(mobile: String) = runBlocking {
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    /** Authorises [tenantId] and makes it current, as AppVM.authTenant does. */
    private fun enterTenant(tenantId: String) = runBlocking {
        // first() throws if the logged-in user is not bound to that tenant.
        val tenant = api.bindTenantList().data!!.first { it.tenantId == tenantId }
        val token = api.tenantAuth(TenantAuthReq(tenantId, null)).data!!
        TenantConfigManager.saveTenant(tenant, sendNotification = false)
        UserManager2.updateToken(token, false)
        // The tenant and its token are saved before this line, and the member's profile is then
        // read from the tenant gateway.
        UserManager2.login(token, AppApiProvider.getInstance().getUserInfo().data)
    }

    /**
     * Finds the user's id by mobile and returns that user's member record in the tenant; tests
     * change it with addProperty and restore it in finally.
     */
    private fun member(tenantId: String, mobile: String): JsonObject =
        backend.state.member(tenantId, backend.state.userByMobile(mobile)!!["id"].asLong)!!

    /** The app from its launcher's next screen, on the Mine tab. */
    private fun mineTab(): Pair<MainActivity, MineFragment> {
        // The controller is recorded before setup so closeApp can destroy it even if a later step
        // fails.
        val main = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        var mine: MineFragment? = null
        // Only a fragment with a view counts, so the tab is known to be drawn before the test
        // reads it.
        waitFor("the Mine tab") { mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull { it.view != null }; mine != null }
        return main to mine!!
    }

    /**
     * first() throws if no card fragment is attached to the tab yet.
     */
    private val MineFragment.card get() = childFragmentManager.fragments.filterIsInstance<MineTenantFragment>().first()

    private fun Activity.nextStarted(): Intent {
        var next: Intent? = null
        // Polled because a screen often starts only after a network answer.
        waitFor("a screen to start") { next = shadowOf(this).nextStartedActivity; next != null }
        return next!!
    }

    /** What the WeChat app sends back to WXEntryActivity for an auth request of [scene] (see LoginTest). */
    private fun wechatAnswers(code: String, scene: String) {
        val app: Application = ApplicationProvider.getApplicationContext()
        // Same reply as LoginTest's fromWechat builds, with the auth code and the scene in state.
        val data = Bundle().also { SendAuth.Resp().apply { this.code = code; state = scene }.toBundle(it) }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            token = "com.tencent.mm.openapi.token"
            bundle = data
        })
        // The recorded intent is stamped with the token extra and delivered to a new entry
        // activity on the next line.
        val intent = shadowOf(app).nextStartedActivity!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }

    private fun texts(v: View): List<String> = when {
        // Views that are not shown give nothing, children included, so hidden entries are absent
        // from the list.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /** Taps item [position] of the list, or its child view [childId]. */
    private fun RecyclerView.clickItem(position: Int, childId: Int? = null) {
        // A RecyclerView makes no item views until it is measured and laid out, so it is given a
        // fixed 1080×2000 area; an item outside that area has no holder and the !! below fails.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        val item = findViewHolderForAdapterPosition(position)!!.itemView
        (if (childId == null) item else item.findViewById(childId)).performClick()
    }

    // ---- Mine tab

    @Test
    fun loggedOutMineTabOffersLoginAndGatesItsEntries() {
        val (main, mine) = mineTab()
        val shown = texts(mine.requireView())
        // The whole list is the assertion message, so a failure shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("登录/注册", "已解锁课程", "关于我们")))
        // no account, tenant or role entries while logged out
        listOf("门店管理", "老板管理", "分公司管理", "门店补货", "我的机构", "浏览记录").forEach { assertFalse(it, it in shown) }
        mine.binding.unlockedCourse.performClick()
        // While logged out, an entry that needs an account opens the login screen.
        assertEquals(LoginActivity::class.java.name, main.nextStarted().component!!.className)
    }

    @Test
    fun loggedInMineTabShowsTheUserAndTheTenantCard() {
        logIn("13800000001")
        enterTenant("1001")
        val (_, mine) = mineTab()
        // The nickname arrives after the tab's requests, so it is awaited before the other fields
        // are read.
        waitFor("the user") { mine.binding.nickname.text == "张阿姨" }
        assertEquals("悦豆320", mine.binding.centerPubIntegralValue.text.toString())
        assertEquals("APP ID: 1", mine.binding.userId.text.toString())
        assertEquals("2025-03-01", mine.binding.registerTime.text.toString())
        val card = mine.card
        // The store name and tenant name come in separately, so the wait checks both.
        waitFor("the tenant card") { card.binding.storeId.text.contains("幸福里店") && card.binding.tenantName.isShown }
        assertEquals("无忧生活馆", card.binding.tenantName.text.toString())
        // The management block is hidden for this member.
        assertFalse(mine.binding.shopManagerLayout.isShown) // an ordinary member
    }

    // a logged-in user's entries open their screens
    @Test
    fun entriesOpenTheirScreens() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, mine) = mineTab()
        waitFor("the sign-in entry") { mine.binding.signIn.isShown }
        val b = mine.binding
        listOf(
            b.signIn to UserSignActivity::class.java, b.centerPubIntegralValue to PointRecordActivity::class.java,
            b.unlockedCourse to MineUnlockedActivity::class.java, b.assetExchangeDetail to AssetExchangeDetailActivity::class.java,
            b.browserHistory to BrowserHistoryActivity::class.java, b.systemSetting to SystemSettingActivity::class.java,
            b.aboutUs to AboutUsActivity::class.java
        ).forEach { (entry, screen) ->
            entry.performClick()
            // Each click is checked against the next started screen, in the order of the list.
            assertEquals(screen.name, main.nextStarted().component!!.className)
        }
    }

    // scanning a store code of the current tenant from the Mine tab binds that store
    @Test
    fun scanningAStoreCodeBindsTheStore() {
        // Granted first so the scan entry can open the camera screen.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        logIn("13800000001")
        enterTenant("1001")
        val (main, mine) = mineTab()
        mine.binding.scanQrcode.performClick()
        val scan = main.nextStarted()
        assertEquals(QRCodeScanActivity::class.java.name, scan.component!!.className)
        // The code's extra is Base64 of a tenant JSON whose host is this backend's gateway path
        // for 1001.
        val extra = java.util.Base64.getEncoder().encodeToString("""{"tenantId":"1001","host":"${backend.baseUrl}/gw/1001/"}""".toByteArray())
        // receiveResult hands the scanned text back to MainActivity as the scan screen's result.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
            Intent().putExtra(CameraScan.SCAN_RESULT, "https://h5.wuyou.example/s?tenantid=1001&userId=2002&extra=$extra"))
        try {
            // The bind moves the member to the store given by the code's userId, 2002.
            waitFor("the store bind") { member("1001", "13800000001")["storeId"].asLong == 2002L }
        } finally {
            // Puts the member back in store 2001 whatever happened, since later tests expect it.
            member("1001", "13800000001").addProperty("storeId", 2001)
        }
    }

    // the store-staff block follows the tenant user's role; its entries open their H5 pages
    @Test
    fun storeStaffSeeTheManagementEntries() {
        logIn("13800000001")
        // Makes the member store staff before the tenant is entered, so the tab loads with that
        // role.
        member("1001", "13800000001").addProperty("userType", 1)
        try {
            enterTenant("1001")
            val (main, mine) = mineTab()
            waitFor("the management block") { mine.binding.shopManagerLayout.isShown }
            mine.binding.shopManager.performClick()
            assertTrue(main.nextStarted().extras.toString().contains("/pages/store/manage/index"))
            mine.binding.bossManager.performClick()
            assertTrue(main.nextStarted().extras.toString().contains("/pages/boss/index"))
            mine.binding.reorderManager.performClick()
            assertEquals(StoreBDActivity::class.java.name, main.nextStarted().component!!.className)
        } finally {
            // Back to an ordinary member for the other tests.
            member("1001", "13800000001").addProperty("userType", 0)
        }
    }

    // the lottery row of a type-0 tenant -> the lottery's H5
    @Test
    fun lotteryRowOpensTheLottery() {
        val tenant = backend.state.tenant("1001")
        // Set before login so the tab loads the tenant as type 0, which shows the lottery row.
        tenant.addProperty("tenantType", 0)
        try {
            logIn("13800000001")
            enterTenant("1001")
            val (main, mine) = mineTab()
            waitFor("the lotteries") { mine.binding.userLotteryLayout.isShown }
            val names = texts(mine.binding.userLotteryLayout)
            assertTrue(names.toString(), "会员日大转盘" in names)
            mine.binding.rvLotteryList.clickItem(0)
            val next = main.nextStarted()
            assertEquals(BriveLixX5WebActivity::class.java.name, next.component!!.className)
            assertTrue(next.extras.toString().contains("/lottery/7001"))
        } finally {
            // Restores the tenant type the other tests expect.
            tenant.addProperty("tenantType", 1)
        }
    }

    // check update -> the update dialog, or "already the latest"
    @Test
    fun checkUpdateOffersTheNewVersionOrSaysItIsTheLatest() {
        val (main, mine) = mineTab()
        mine.binding.version.performClick()
        // With the version code reset to 1000 in setup, the first check finds nothing newer.
        waitFor("the latest-version toast") { ShadowToast.showedToast("当前已经是最新版本~") }
        // A higher version code on the backend makes the next check offer the update dialog.
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 9999)
        mine.binding.version.performClick()
        waitFor("the update dialog") { main.supportFragmentManager.fragments.any { it is UpdateDialog } }
    }

    // rate the app -> the first app store's market link
    @Test
    fun rateAppOpensTheAppStore() {
        val (main, mine) = mineTab()
        mine.binding.encourageUs.performClick()
        // Read from the application's queue; nothing waits here because the link is opened at the
        // click.
        val next = shadowOf(main.application).nextStartedActivity
        assertEquals("market://details?id=${main.packageName}", next.dataString)
        // The intent targets that store's package, not only the market link.
        assertEquals("com.huawei.appmarket", next.`package`)
    }

    // switching tenant from the Mine tab changes the card and the gateway asked
    @Test
    fun switchingTenantChangesTheCard() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, mine) = mineTab()
        // The hint is clicked only after the tenant list has loaded, so the dialog has rows to
        // show.
        waitFor("the user's tenants") { mine.binding.tenantListHint.isShown && TenantConfigManager.otherTypeTenants.isNotEmpty() }
        mine.binding.tenantListHint.performClick()
        var list: TenantListDialog? = null
        waitFor("the tenant list") { list = mine.childFragmentManager.fragments.filterIsInstance<TenantListDialog>().firstOrNull(); list?.view != null }
        // The row of tenant 1002 is found by id in the adapter's data, and its enter button is
        // clicked.
        list!!.binding.rvList.clickItem(list!!.getAdapter().data.indexOfFirst { it.tenantId == "1002" }, R.id.enter)
        waitFor("the switch dialog") { main.supportFragmentManager.findFragmentByTag("comm_dialog")?.view != null }
        (main.supportFragmentManager.findFragmentByTag("comm_dialog") as CommDialog).rightClickAction.invoke()
        waitFor("the new tenant's card") { mine.card.binding.tenantName.text == "乐龄书院" }
        // The member id changes only after the new tenant's member is fetched, so it is awaited
        // separately.
        waitFor("the member of the new tenant") { mine.card.binding.tenantUserId.text == "UID: 10021" }
    }

    // ---- tenant card

    @Test
    fun tenantCardShowsTheMembersCountsAndOpensItsPages() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, mine) = mineTab()
        val card = mine.card.binding
        // Shows the store name with its id in brackets.
        waitFor("the store") { card.storeId.text.toString() == "无忧馆·幸福里店 (ID: 2001)" }
        card.storeIdCopy.performClick()
        // The copy button puts only the store id on the clipboard.
        assertEquals("2001", (ApplicationProvider.getApplicationContext<Application>().getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString())
        waitFor("the pickup badge") { card.dthCount.isShown }
        assertEquals("2", card.dthCount.text.toString()) // orders with status 30
        waitFor("the coupon count") { card.discountCoupon.text.toString() == "2" }
        // Read once the coupon count has arrived, since both come in with the card's data.
        assertEquals("80", card.integrals.text.toString())
        card.integralMallLayout.performClick()
        assertTrue(main.nextStarted().extras.toString().contains("/pages/mall/index"))
        card.dthLayout.performClick()
        assertTrue(main.nextStarted().extras.toString().contains("/pages/mine/order?status=30"))
        card.custom.performClick()
        var dialog: MineStoreCustomerDialog? = null
        waitFor("the store's customer service") {
            dialog = mine.card.childFragmentManager.fragments.filterIsInstance<MineStoreCustomerDialog>().firstOrNull(); dialog?.view != null
        }
        assertTrue("无忧馆·幸福里店" in texts(dialog!!.requireView()))
    }

    // the card's QR codes (pickup, time, welfare) and the feedback channels
    @Test
    fun tenantCardQrCodesAndFeedback() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, mine) = mineTab()
        val card = mine.card
        // The shown dialog is one with a view; a dismissed one is skipped.
        fun shownCode() = card.childFragmentManager.fragments.filterIsInstance<PickupCodeDialog>().firstOrNull { it.view != null }
        listOf(card.binding.pickupCode to "提货码", card.binding.durationCode to "时长码", card.binding.welfareCode to "福利码").forEach { (entry, title) ->
            entry.performClick()
            waitFor(title) { shownCode() != null }
            assertTrue(title, title in texts(shownCode()!!.requireView()))
            // Dismissed at once so the next entry's dialog is not mistaken for this one.
            shownCode()!!.dismissNow()
        }
        card.binding.feedback.performClick()
        waitFor("the feedback channels") { main.supportFragmentManager.fragments.any { it is FeedbackChannelDialog && it.view != null } }
    }

    // a member with no store gets no time code
    @Test
    fun timeCodeNeedsAStore() {
        logIn("13800000002")
        // The second user, so changing its member record leaves the first user's untouched.
        enterTenant("1001")
        member("1001", "13800000002").remove("storeId") // the member left the tenant's default store
        val (_, mine) = mineTab()
        // The Mine tab refetches the member, so the test waits until the local member has no
        // store.
        waitFor("the member reloaded") { UserManager2.getUser().userInfo?.storeId == null }
        mine.card.binding.durationCode.performClick()
        // The toast comes from the app's own check once it knows the member has no store.
        assertTrue(ShadowToast.showedToast("您还未绑定门店，无法生成时长码"))
    }

    // the sign-in entry follows the centre's system.check-in-enable switch
    @Test
    fun signInEntryFollowsTheCheckInSwitch() {
        logIn("13800000001")
        enterTenant("1001") // else the tab's batch can go out before the app has authorised a tenant, and fail on it
        val (_, mine) = mineTab()
        waitFor("the sign-in entry") { mine.binding.signIn.isShown }
        // first() throws if the centre's seeded configs lack the check-in switch.
        val switch = backend.state.seed.getAsJsonArray("infraConfigs").map { it.asJsonObject }.first { it["key"].asString == "system.check-in-enable" }
        switch.addProperty("value", "0")
        try {
            controller!!.pause().resume() // back on the tab: it reloads
            waitFor("the sign-in entry to go") { !mine.binding.signIn.isShown }
        } finally {
            // Switched back on for the other tests.
            switch.addProperty("value", "1")
        }
    }

    // the centre's ad config (adRiskControlKey), as the last start saved it, turns the Mine tab's native ad on
    // or off; the launcher's splash sets up the ad SDK and shows its own ad by the same config
    @Test
    fun nativeAdFollowsTheAdConfig() {
        // The original value is kept in on, so the finally block can put it back.
        val config = backend.state.seed.getAsJsonArray("centerSystemConfigs").map { it.asJsonObject }.first { it["configKey"].asString == "adRiskControlKey" }
        val on = config["configValue"].asString
        val screens = mutableListOf<ActivityController<*>>()
        /** An app start: the splash (its ad skipped when [splashAd]) -> main, which loads the ad config for the next start. */
        fun start(splashAd: Boolean): MainActivity {
            // Screens from the previous start are closed newest first before a new start.
            screens.reversed().forEach { it.pause().stop().destroy() }
            screens.clear()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).also { screens += it }.setup().get()
            if (splashAd) {
                var skip: View? = null
                // The skip button is found by its text once the splash ad has drawn it.
                waitFor("the splash ad") { skip = ArrayList<View>().also { splash.binding.splashAd.findViewsWithText(it, "跳过", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull(); skip != null }
                skip!!.performClick()
            }
            // Main is built from the intent the splash started, as the launcher path would.
            return Robolectric.buildActivity(MainActivity::class.java, splash.nextStarted()).also { screens += it }.setup().get()
        }
        fun MainActivity.mine(): MineFragment {
            findViewById<View>(R.id.tab_mine).performClick()
            var mine: MineFragment? = null
            waitFor("the Mine tab") { mine = supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull { it.view != null }; mine != null }
            return mine!!
        }
        try {
            start(splashAd = false)
            // The first start only saves the ad config; the tab reads it from the next start on.
            waitFor("the ad config saved") { ConfigManager.isUserCenterAdEnabled() }
            val mine = start(splashAd = true).mine()
            waitFor("the native ad") { mine.binding.nativeAd.isShown }
            // The ad shows just its label and the close mark.
            assertEquals(listOf("广告", "×"), texts(mine.binding.nativeAd))
            ArrayList<View>().also { mine.binding.nativeAd.findViewsWithText(it, "×", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            assertFalse(mine.binding.nativeAd.isShown) // closed

            // the user-centre switch off (the splash's stays on): from the start after next, no ad on the Mine tab
            config.addProperty("configValue", on.replace("\"userCenterAdSwitch\":\"1\"", "\"userCenterAdSwitch\":\"0\""))
            // This start saves the new config; it takes effect only on the start after it.
            start(splashAd = true)
            waitFor("the ad config saved") { !ConfigManager.isUserCenterAdEnabled() }
            val next = start(splashAd = true).mine()
            shadowOf(Looper.getMainLooper()).idle() // the ad SDK answers through the main looper
            assertFalse(next.binding.nativeAd.isShown)
        } finally {
            // Restores the config text and closes the screens even if the test failed.
            config.addProperty("configValue", on)
            screens.reversed().forEach { it.pause().stop().destroy() }
        }
    }

    // the card's user icon -> the tenant profile, refreshed from the tenant gateway
    @Test
    fun tenantProfileShowsAndRefreshesTheMember() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, mine) = mineTab()
        mine.card.binding.tenantUserInfo.performClick()
        // The profile is built from the intent the card's user icon started.
        val screen = Robolectric.buildActivity(TenantProfileActivity::class.java, main.nextStarted()).setup().get()
        assertEquals("张阿姨", screen.binding.userName.text.toString())
        assertEquals("13800000001", screen.binding.phone.text.toString())
        // The member's nickname changes only on the backend, so only a refresh can show it.
        member("1001", "13800000001").addProperty("nickname", "张阿姨（馆）")
        try {
            screen.binding.btnRefresh.performClick()
            waitFor("the refreshed member") { screen.binding.userName.text.toString() == "张阿姨（馆）" }
        } finally {
            // Restores the nickname and closes the screen whatever happened.
            member("1001", "13800000001").addProperty("nickname", "张阿姨")
            screen.finish()
        }
    }

    // the tenant's credential entry -> its licences
    @Test
    fun credentialShowsTheTenantsLicences() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, mine) = mineTab()
        val card = mine.card.binding
        waitFor("the credential entry") { card.qualification.isShown }
        card.qualification.performClick()
        // Built from the intent the credential entry started.
        val screen = Robolectric.buildActivity(TenantCredentialActivity::class.java, main.nextStarted()).setup().get()
        assertEquals("营业执照", screen.binding.desc.text.toString())
        // The licence images arrive after the screen opens, so their count is awaited.
        waitFor("the licence images") { screen.binding.rvList.adapter!!.itemCount == 2 }
    }

    // ---- profile: bind WeChat, sync its nickname, bind a phone

    @Test
    fun profileBindsAndSyncsWechat() {
        // The second user is used because no WeChat account is bound to it yet.
        logIn("13800000002") // no WeChat bound yet
        val (main, mine) = mineTab()
        waitFor("the profile entry") { mine.binding.editProfile.isShown }
        mine.binding.editProfile.performClick()
        // The controller is kept so the screen can be paused and resumed around WeChat's answer.
        val screen = Robolectric.buildActivity(ProfileActivity::class.java, main.nextStarted()).setup()
        val profile = screen.get()
        assertEquals("王叔叔", profile.binding.nickname.text.toString())
        assertEquals("13800000002", profile.binding.mobile.text.toString())
        assertEquals("未绑定", profile.binding.wechat.text.toString())

        profile.binding.wechat.performClick()
        // Paused while WeChat would be in front; it resumes once the answer is delivered.
        screen.pause() // WeChat is in front
        wechatAnswers(backend.wechatCode("wx-openid-li"), "BIND")
        screen.resume()
        waitFor("the binding") { ShadowToast.showedToast("更新成功") }
        // The bind is checked on the backend's user record as well as by the toast.
        assertEquals("wx-openid-li", backend.state.userByMobile("13800000002")!!["openid"].asString)
        // A pause and resume reloads the screen so the WeChat row shows it is bound.
        screen.pause().resume()
        assertEquals("已绑定", profile.binding.wechat.text.toString())

        profile.binding.syncWechatInfo.performClick()
        // The "PROFILE" scene makes the answer sync the nickname instead of binding.
        wechatAnswers(backend.wechatCode("wx-openid-li"), "PROFILE")
        waitFor("the synced nickname") { profile.binding.nickname.text.toString() == "李大爷" }
        assertTrue(ShadowToast.showedToast("同步成功"))

        profile.binding.mobile.performClick()
        val next = profile.nextStarted()
        assertEquals(LoginMobileActivity::class.java.name, next.component!!.className)
        // The phone row opens the phone screen in its bind scene.
        assertTrue(next.getBooleanExtra("isBindPhoneScene", false))
        profile.finish()
    }

    // ---- switch tenant screen (no starter)

    @Test
    fun switchTenantScreenSwitchesAndCloses() {
        logIn("13800000001")
        enterTenant("1001")
        // Building the tab is what makes the app fetch the user's tenants.
        mineTab() // the app's start fetches the user's tenants
        waitFor("the user's tenants") { TenantConfigManager.visibleTenants.size == 3 }
        val screen = Robolectric.buildActivity(SwitchTenantActivity::class.java).setup().get()
        val rv = screen.binding.rvTenantList
        assertEquals(3, rv.adapter!!.itemCount)
        // The row of tenant 1002 is found among the visible tenants, and its switch button is
        // clicked.
        rv.clickItem(TenantConfigManager.visibleTenants.indexOfFirst { it.tenantId == "1002" }, R.id.btn_switch)
        waitFor("the switch dialog") { screen.supportFragmentManager.findFragmentByTag("comm_dialog")?.view != null }
        (screen.supportFragmentManager.findFragmentByTag("comm_dialog") as CommDialog).rightClickAction.invoke()
        waitFor("the switch") { screen.isFinishing }
        // The switch must make 1002 the current tenant before the screen closes.
        assertEquals("1002", TenantConfigManager.currentTenantId)
        assertTrue(ShadowToast.showedToast("切换成功"))
    }

    // ---- store make-up orders: products by user type -> product H5

    @Test
    fun storeMakeUpOrdersListProductsAndOpenOne() {
        logIn("13800000001")
        enterTenant("1001")
        val screen = Robolectric.buildActivity(StoreBDActivity::class.java).setup().get()
        val rv = screen.binding.rvList
        // The list is filled by a request, so the test waits for all three products.
        waitFor("the products") { (rv.adapter?.itemCount ?: 0) == 3 }
        rv.clickItem(0)
        val next = screen.nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, next.component!!.className)
        // The extras are the failure message; the first row should carry product 6003.
        assertTrue(next.extras.toString(), next.extras.toString().contains("6003")) // the best seller first
        screen.finish()
    }
}
