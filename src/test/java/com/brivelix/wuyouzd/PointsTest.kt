/*
 * Drives the app's screens under Robolectric against one BackendStub that all tests in the class
 * share. Each test logs in through the real API, sometimes edits or reads backend.state directly
 * under its lock, opens screens through open so that closeScreens can tear them down, and taps
 * views the way a user would. Screens load their data asynchronously, so assertions go through
 * waitFor, which runs the main looper and sleeps in turns until a condition holds. Text is read by
 * walking the view tree and keeping only shown views, so the checks see what a user would see.
 */
package com.brivelix.wuyouzd

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.api.ApiServiceProvider
import com.brivelix.wuyouzd.bean.request.BaseReq
import com.brivelix.wuyouzd.bean.request.CourseVideoProgressReq
import com.brivelix.wuyouzd.bean.request.CreateBrowsingReq
import com.brivelix.wuyouzd.bean.request.CreateLiveBookReq
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.PricingExchangeReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.bean.request.UserDoTaskReq
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.ElderlyUniversityActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.mine.AssetExchangeDetailActivity
import com.brivelix.wuyouzd.ui.activity.mine.BrowserHistoryActivity
import com.brivelix.wuyouzd.ui.activity.mine.MineUnlockedActivity
import com.brivelix.wuyouzd.ui.activity.mine.MyReservationActivity
import com.brivelix.wuyouzd.ui.activity.point.EventRuleActivity
import com.brivelix.wuyouzd.ui.activity.point.PointRecordActivity
import com.brivelix.wuyouzd.ui.activity.point.UserSignActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.meldatra.libbase.extensions.MmkvStore
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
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

/** Points, daily sign-in, unlocked content, asset records, browsing history, reservations. */
@RunWith(RobolectricTestRunner::class)
class PointsTest {

    companion object {
        /**
         * Started on first access and then kept for the class; the system property is set in the
         * same step, so it exists before any provider builds a client.
         */
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val api get() = ApiServiceProvider.getInstance()
    /**
     * Every controller that open creates, so closeScreens can destroy each one.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun loggedOut() {
        // Reading the property forces the lazy start before anything in the test builds a client.
        backend
        MmkvStore.encodeBool("sp_privacy", true)
        // Both user stores are cleared, so a test never inherits the previous test's user or
        // tenant token.
        UserManager.clearUser()
        UserManager2.clearUser()
    }

    @After
    fun closeScreens() {
        // their view models' requests would otherwise answer into the next test
        opened.reversed().filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // 300 rounds of about 20 ms of sleep give background requests roughly 6 s of real time
        // before the test fails.
        repeat(300) {
            // idleFor advances the main looper's clock and runs whatever falls due, which delivers
            // posted results; the sleep then gives network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Walks depth first, parent before children.
     */
    private fun View.all(): Sequence<View> = sequence {
        yield(this@all)
        if (this@all is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).all())
    }

    /**
     * isShown drops views hidden directly or through an ancestor, and blank texts are dropped so
     * that empty labels never count.
     */
    private fun View.texts(): List<String> =
        all().filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }.toList()

    private fun Activity.texts(id: Int) = findViewById<View>(id).texts()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A tap as the user makes it: on a shown, enabled view, else the nearest clickable ancestor. */
    private fun View.tap() {
        var v = this
        while (!v.hasOnClickListeners() && !v.isClickable) v = v.parent as View
        // Fails the test rather than clicking a hidden or disabled view, which a user could not
        // tap.
        assertTrue("$v is shown and enabled", v.isShown && v.isEnabled)
        v.performClick()
    }

    /**
     * Matches whole text exactly; first throws NoSuchElementException when no shown TextView has
     * it.
     */
    private fun View.withText(text: String): View = all().first { it.isShown && it is TextView && it.text.toString() == text }
    private fun Activity.tap(id: Int) = findViewById<View>(id).tap()
    private fun Activity.tapText(text: String) = window.decorView.withText(text).tap()

    private inline fun <reified T : Activity> open(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).also { opened += it }.setup().get()

    private fun Activity.nextStarted(): Intent {
        var next: Intent? = null
        // nextStartedActivity hands each started intent out once; the wait covers taps that start
        // the next screen from posted work.
        waitFor("a screen to start") { next = shadowOf(this).nextStartedActivity; next != null }
        return next!!
    }

    /** Logs in with the SMS code the stand-in sent, as the phone login screen does; the backend's user. */
    private fun logIn(mobile: String): JsonObject = runBlocking {
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
        // Returns the backend's own record of the user, so tests can read and change its fields
        // under the same lock.
        synchronized(backend.state) { backend.state.users.first { it.get("mobile")?.asString == mobile } }
    }

    private val JsonObject.id get() = get("id").asLong
    /**
     * Read under the lock because the stub's threads update the same record.
     */
    private fun points(u: JsonObject) = synchronized(backend.state) { u.get("points").asInt }

    /** The Mine tab of the main screen, showing the logged-in user. */
    private fun mineTab(): MainActivity {
        val main = open<MainActivity>()
        main.tap(R.id.tab_mine)
        // The name the Mine tab must show, taken from the stored user info.
        val name = UserManager.userBean.userInfo!!.nickname!!
        waitFor("the Mine tab with the user") { main.window.decorView.texts().contains(name) }
        return main
    }

    // ---- points

    @Test
    fun pointsEntryShowsTheBalanceAndTheHistory() {
        logIn("13900000601")
        // One sign-in and one task make the expected balance of 15 and the rows +10 and +5.
        runBlocking { api.signIn(BaseReq()); api.doTask(UserDoTaskReq(11)) }
        val main = mineTab()
        main.tap(R.id.center_pub_integral_value)
        val screen = open<PointRecordActivity>(main.nextStarted())
        waitFor("the records") { screen.texts(R.id.rv_list).contains("完成任务：浏览一篇文章") }
        // The balance arrives from its own request, separate from the list, so it is waited for
        // separately.
        waitFor("the balance (its own request)") { screen.text(R.id.cur_points).isNotEmpty() && screen.text(R.id.all_record_point).isNotEmpty() }
        assertEquals("15", screen.text(R.id.cur_points))
        assertEquals("15", screen.text(R.id.all_record_point))
        val rows = screen.texts(R.id.rv_list)
        assertTrue(rows.toString(), rows.containsAll(listOf("每日签到", "+10", "完成任务：浏览一篇文章", "+5")))
    }

    @Test
    fun pointHistoryLoadsTwentyAPageAndARefreshStartsOver() {
        val user = logIn("13900000602")
        // The 25 records need two pages of 20: 20 on the first load, then the remaining 5.
        synchronized(backend.state) { for (i in 1..25) backend.state.addPoints(user, 1, "阅读奖励$i", 2) }
        val screen = open<PointRecordActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.rv_list)
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.point_refresh)
        waitFor("the first page") { list.adapter!!.itemCount == 20 }
        // Load-more stays on while the last page came back full.
        assertTrue(refresh.field<Boolean>("mEnableLoadMore"))
        refresh.field<OnLoadMoreListener>("mLoadMoreListener").onLoadMore(refresh) // the user pulls up past the end
        waitFor("the second page") { list.adapter!!.itemCount == 25 }
        // A short page (5 of 20) switches load-more off.
        assertFalse(refresh.field<Boolean>("mEnableLoadMore"))
        refresh.field<OnRefreshListener>("mRefreshListener").onRefresh(refresh) // and pulls down
        // A refresh replaces the list with the first page rather than appending to it, so the
        // count drops back to 20.
        waitFor("the first page again") { list.adapter!!.itemCount == 20 }
    }

    /** The layout's state and the listeners it calls when the user pulls (it keeps them in fields only). */
    private fun <T> SmartRefreshLayout.field(name: String): T =
        @Suppress("UNCHECKED_CAST") (SmartRefreshLayout::class.java.getDeclaredField(name).also { it.isAccessible = true }.get(this) as T)

    // ---- daily sign-in

    private fun signScreen(): Pair<UserSignActivity, TextView> {
        val screen = open<UserSignActivity>()
        val button = screen.findViewById<TextView>(R.id.date_check)
        // Either label means today's entry has loaded, whether or not the user has signed today.
        waitFor("today's entry") { button.text.startsWith("立即签到") || button.text.startsWith("已签到") }
        return screen to button
    }

    @Test
    fun signingInFromTheMineTabAddsTheDaysPointsAndMarksTheDay() {
        val user = logIn("13900000701")
        val main = mineTab()
        // The entry appears only once the config has loaded, so the test waits for it before
        // tapping.
        waitFor("the sign-in entry, shown by the config") { main.findViewById<View>(R.id.sign_in).isShown }
        main.tap(R.id.sign_in)
        val screen = open<UserSignActivity>(main.nextStarted())
        val button = screen.findViewById<TextView>(R.id.date_check)
        waitFor("today's entry") { button.text == "立即签到 +10悦豆" }
        val days = screen.findViewById<View>(R.id.rv_sign_days)
        // The second shown text of the day list is expected to be today's.
        assertEquals("今天", days.texts()[1])
        button.tap()
        waitFor("the day signed") { button.text == "已签到+10悦豆" }
        assertFalse(button.isEnabled)
        assertEquals(10, points(user))
        // The stub records today's sign-in for the user with the value 1.
        assertEquals(1, synchronized(backend.state) { backend.state.signDays[user.id]!![backend.state.today()] })
    }

    @Test
    fun aSecondSignInTheSameDayIsRefusedAndTheScreenSaysSo() {
        val user = logIn("13900000702")
        val (_, button) = signScreen()
        // The API sign-in happens behind the screen's back, so its button still offers signing,
        // and the tap meets the server's refusal.
        runBlocking { api.signIn(BaseReq()) } // signed meanwhile on another phone
        button.tap()
        waitFor("the refusal") { ShadowToast.showedToast("签到失败！今日已签到") }
        // After the refusal the button stays enabled, and the balance stays at the single
        // sign-in's 10.
        assertTrue(button.isEnabled)
        assertEquals(10, points(user))
    }

    @Test
    fun aMissedDayIsMadeUpThroughTheMakeUpDialogThenTodayIsSigned() {
        val user = logIn("13900000703")
        val today = backend.state.today()
        synchronized(backend.state) { // signed the day before yesterday, missed yesterday
            // The cycle starts two days ago with only that day signed, which leaves yesterday
            // missed, so the tap below opens the make-up dialog instead of signing today.
            backend.state.signCycleStart[user.id] = today.minusDays(2)
            backend.state.signDays[user.id] = sortedMapOf(today.minusDays(2) to 1)
        }
        val (screen, button) = signScreen()
        assertEquals("立即签到 +15悦豆", button.text.toString())
        button.tap()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("SignResidueDialog")!!
        assertTrue(dialog.requireView().texts().any { it.contains("1次免费补签") })
        dialog.requireView().findViewById<View>(R.id.btnOk).tap()
        // The stub records a made-up day with the value 3.
        waitFor("yesterday made up") { synchronized(backend.state) { backend.state.signDays[user.id]!![today.minusDays(1)] } == 3 }
        // The make-up alone brings the balance to 10.
        assertEquals(10, points(user))

        waitFor("the button back") { button.isEnabled && button.text == "立即签到 +15悦豆" }
        button.tap() // nothing missed now: today is signed straight away
        waitFor("today signed") { button.text == "已签到+15悦豆" }
        // 10 from the make-up plus today's 15 gives 25.
        assertEquals(25, points(user))
    }

    @Test
    fun aSignPageThatFailsToLoadShowsTheErrorStateAndATapRetries() {
        logIn("13900000706")
        // The seed's rule array is changed in place, so every later test sees the change until it
        // is removed.
        val rules = backend.state.seed.getAsJsonArray("signRules")
        val broken = com.google.gson.JsonPrimitive("broken") // the stand-in answers 500 while it is there
        synchronized(backend.state) { rules.add(broken) }
        val screen = open<UserSignActivity>()
        val page = screen.findViewById<View>(R.id.toolbar).parent as View
        try {
            waitFor("the error state") { page.texts().contains("加载失败，点击重试") }
        } finally {
            synchronized(backend.state) { rules.remove(broken) }
        }
        // The retry happens only after the bad rule is gone, so it reaches a working backend.
        page.withText("加载失败，点击重试").tap()
        val button = screen.findViewById<TextView>(R.id.date_check)
        waitFor("today's entry") { button.isShown && button.text == "立即签到 +10悦豆" }
    }

    @Test
    fun aDailyTaskIsReportedAndRewardedUpToItsDailyLimit() {
        val user = logIn("13900000704")
        val (screen, _) = signScreen()
        val tasks = screen.findViewById<View>(R.id.rv_task)
        waitFor("the tasks") { tasks.texts().contains("观看一节课程") }
        // A lambda, not a value: the list may rebind its rows, so each call finds the current row;
        // parent.parent is the row holding the title.
        val row = { (tasks.withText("观看一节课程").parent.parent as View) }
        assertTrue(row().texts().containsAll(listOf("+10悦豆", "去完成")))
        row().withText("去完成").tap()
        waitFor("the task done") { row().texts().contains("已完成") }
        // The completed task's button is disabled, so it cannot be reported twice from the screen.
        assertFalse(row().withText("已完成").isEnabled)
        assertEquals(10, points(user))
    }

    @Test
    fun rulesPagesShowTheEventRulesOrThePointRules() {
        logIn("13900000705")
        val (sign, _) = signScreen()
        sign.tap(R.id.event_rules)
        val eventRules = open<EventRuleActivity>(sign.nextStarted())
        assertTrue(eventRules.texts(R.id.toolbar).contains("活动规则"))
        assertTrue(eventRules.findViewById<View>(R.id.event_rules).isShown)
        assertFalse(eventRules.findViewById<View>(R.id.point_rules).isShown)

        // Opened directly, not from the sign screen, so the rules page is reached through a second
        // entry point.
        val points = open<PointRecordActivity>()
        points.tapText("积分规则")
        val pointRules = open<EventRuleActivity>(points.nextStarted())
        assertTrue(pointRules.texts(R.id.toolbar).contains("积分规则"))
        assertTrue(pointRules.findViewById<View>(R.id.point_rules).isShown)
        assertFalse(pointRules.findViewById<View>(R.id.event_rules).isShown)
    }

    // ---- content unlocked with a tenant's welfare coupon

    /** Logs in, joins tenant 1001 with one coupon and unlocks course 303 with it, then watches its lesson 2. */
    private fun unlockCourse(mobile: String): JsonObject {
        val user = logIn(mobile)
        runBlocking {
            api.tenantAuth(TenantAuthReq("1001", null))
            // Set straight in the tenant member record after authorising, giving exactly one
            // coupon for the exchange below.
            synchronized(backend.state) { backend.state.member("1001", user.id)!!.addProperty("coupons", 1) }
            // as the course screen's cashier sends it for lesson 2
            api.exchangePricingContent(PricingExchangeReq("501", "1001", "303", "智能手机入门", "3032", "第2课 微信视频通话", "无忧生活馆"))
            // Progress on video 3032 is what the unlocked list shows as the last lesson watched,
            // and what it passes on as lastVideoId.
            api.updateCourseVideoProgress(CourseVideoProgressReq(3032, 30))
        }
        return user
    }

    @Test
    fun unlockedCoursesContinueWhereTheUserLeftOff() {
        unlockCourse("13900000801")
        val main = mineTab()
        main.tap(R.id.unlocked_course)
        val screen = open<MineUnlockedActivity>(main.nextStarted())
        val list = screen.findViewById<View>(R.id.rv_list)
        waitFor("the unlocked course") { list.texts().contains("智能手机入门") }
        assertTrue(list.texts().toString(), list.texts().containsAll(listOf("上次看到：第2课 微信视频通话", "已解锁3集")))
        list.withText("智能手机入门").tap()
        val detail = screen.nextStarted()
        assertEquals(CourseDetailActivity::class.java.name, detail.component!!.className)
        // The extras hold boxed Long values, hence 303L.
        assertEquals(303L, detail.extras!!.get("courseId"))
        assertEquals(3032L, detail.extras!!.get("lastVideoId"))
    }

    @Test
    fun withNothingUnlockedTheScreenOffersToDiscoverCourses() {
        logIn("13900000802")
        val screen = open<MineUnlockedActivity>()
        waitFor("the empty state") { screen.findViewById<View>(R.id.layout_empty).isShown }
        screen.tap(R.id.btn_discover_course)
        assertEquals(ElderlyUniversityActivity::class.java.name, screen.nextStarted().component!!.className)
    }

    @Test
    fun assetRecordsListTheCouponSpentOnTheUnlock() {
        unlockCourse("13900000901")
        val main = mineTab()
        main.tap(R.id.asset_exchange_detail)
        val screen = open<AssetExchangeDetailActivity>(main.nextStarted())
        val list = screen.findViewById<View>(R.id.rv_list)
        waitFor("the record") { list.texts().isNotEmpty() }
        // Texts starting with "20" are left out so the check does not depend on them; the
        // remaining texts must match this list in order.
        assertEquals(listOf("智能手机入门_第2课 微信视频通话", "解锁课程", "无忧生活馆", "-1", "张"), list.texts().filter { !it.startsWith("20") })
    }

    @Test
    fun noAssetRecordsSaysSo() {
        logIn("13900000902")
        open<AssetExchangeDetailActivity>()
        // With no records, the screen says so in a toast rather than in the list.
        waitFor("the notice") { ShadowToast.showedToast("暂无兑换/消耗记录") }
    }

    // ---- browsing history

    @Test
    fun browsingHistoryListsCoursesAndArticlesOnTheirTabs() {
        logIn("13900001001")
        runBlocking {
            // Type 1 is expected on the first tab and type 2 on the second tab.
            api.createBrowsingHistory(CreateBrowsingReq(1, "302"))
            api.createBrowsingHistory(CreateBrowsingReq(2, "104"))
        }
        val main = mineTab()
        main.tap(R.id.browser_history)
        val screen = open<BrowserHistoryActivity>(main.nextStarted())
        val pager = screen.findViewById<View>(R.id.vp_list)
        waitFor("the course") { pager.texts().contains("太极拳二十四式") }
        // Index 1 is the second tab.
        screen.findViewById<TabLayout>(R.id.tab_his).getTabAt(1)!!.view.tap()
        waitFor("the article") { pager.texts().contains("手机字体调大的方法") }
    }

    // ---- reservations

    private fun book(user: JsonObject, name: String, startInHours: Long) = synchronized(backend.state) {
        // The booking is built and added under one hold of the lock, so the stub never sees it
        // half-filled.
        val s = backend.state
        val o = JsonObject()
        o.addProperty("id", s.nextId()); o.addProperty("userId", user.id); o.addProperty("tenantId", "1001")
        o.addProperty("configId", 1); o.addProperty("liveName", name); o.addProperty("liveCoverImage", "")
        // Hours become milliseconds from the stub's clock, e.g. startInHours 2 gives now +
        // 7,200,000 ms, and -20 gives a start that has already passed.
        o.addProperty("liveStartTime", s.nowMs() + startInHours * 3600_000); o.addProperty("status", 0); o.addProperty("createTime", s.nowMs())
        s.liveBooks += o
        o
    }

    private fun status(book: JsonObject) = synchronized(backend.state) { book.get("status").asInt }

    @Test
    fun cancellingAReservationMovesItToTheCancelledTab() {
        val user = logIn("13900001101")
        runBlocking { api.createLiveBook(CreateLiveBookReq(tenantId = "1001")) }
        // The API returns nothing to find the booking by, so it is looked up in the stub by user.
        val booking = synchronized(backend.state) { backend.state.liveBooks.first { it.get("userId").asLong == user.id } }
        val screen = open<MyReservationActivity>()
        val list = screen.findViewById<View>(R.id.rv_list)
        waitFor("the booking") { list.texts().contains("健康直播间：春季养生") }
        list.withText("取消预约").tap()
        waitFor("the cancel") { ShadowToast.showedToast("操作成功") }
        // The stub marks a cancelled booking with status 2.
        assertEquals(2, status(booking))
        waitFor("the empty tab") { screen.texts(R.id.empty_layout).contains("暂无待开播的预约") }
        // Index 2 is the cancelled tab.
        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.view.tap()
        waitFor("the cancelled tab") { list.texts().containsAll(listOf("健康直播间：春季养生", "已取消")) }
    }

    @Test
    fun cancelAllCancelsEveryPendingReservationButNotAiredOnes() {
        val user = logIn("13900001102")
        // The two future bookings are pending; the one 20 hours ago has aired and is left off the
        // pending tab.
        val pending = listOf(book(user, "早场直播", 2), book(user, "晚场直播", 10))
        val aired = book(user, "昨日直播", -20)
        val screen = open<MyReservationActivity>()
        val list = screen.findViewById<View>(R.id.rv_list)
        waitFor("the bookings") { list.texts().containsAll(listOf("早场直播", "晚场直播")) }
        assertFalse(list.texts().contains("昨日直播"))
        screen.tap(R.id.btn_cancel_all)
        // The confirmation dialog is shown from posted work, so the looper is run before looking
        // it up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("comm_dialog")!!
        dialog.requireView().withText("确定").tap()
        waitFor("the cancel") { pending.all { status(it) == 2 } }
        // The aired booking, written with status 0, reads 1 here rather than 2, so cancel-all left
        // it alone.
        assertEquals(1, status(aired))
        waitFor("the empty tab") { screen.texts(R.id.empty_layout).contains("暂无待开播的预约") }
        // With nothing pending, the cancel-all button is hidden.
        assertFalse(screen.findViewById<View>(R.id.btn_cancel_all).isShown)
        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.tap()
        waitFor("the aired tab") { list.texts().containsAll(listOf("昨日直播", "已开播")) }
    }
}
