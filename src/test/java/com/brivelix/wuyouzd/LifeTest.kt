/*
 * Exercises the Life tab and the screens it leads to (article and course search, elderly
 * university, my courses) under Robolectric against a BackendStub server. The server is started
 * once before the class and stopped after it. Screens are built through start, which records every
 * controller so closeScreens can destroy them in reverse order. Views are checked by walking the
 * view tree for visible texts and clicking the nearest ancestor with a click listener, while
 * waitFor pumps the main looper as replies arrive. Tests that add to the server's shared seed
 * remove their entries in finally. Only tests that need a user log in.
 */
package com.brivelix.wuyouzd

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiServiceProvider
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleSearchActivity
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.CourseSearchActivity
import com.brivelix.wuyouzd.ui.activity.life.ElderlyUniversityActivity
import com.brivelix.wuyouzd.ui.activity.life.MineCourseActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.video.VideoPlayActivity
import com.brivelix.wuyouzd.ui.fragment.LifeFragment
import com.brivelix.wuyouzd.ui.fragment.LifeListFragment
import com.brivelix.wuyouzd.adapter.LifeListAdapter
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.meldatra.libbase.extensions.MmkvStore
import com.youth.banner.Banner
import kotlinx.coroutines.runBlocking
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub

/** The Life tab and its lists and searches. */
@RunWith(RobolectricTestRunner::class)
class LifeTest {

    companion object {
        /**
         * Assigned in startBackend before any test runs, and read by logIn for the SMS code.
         */
        lateinit var backend: BackendStub

        // before the app's network providers are first built
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStub.start(0)
            // Set before any screen or API call, so the app's network layer uses this server's
            // base URL.
            System.setProperty("brivelix.centerBaseUrl", backend.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    /**
     * At most 200 rounds of 25 ms on the looper clock plus 25 ms of real sleep, about 10 s, before
     * the AssertionError naming what.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25)) // layout passes run on the clock
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Lazy depth-first walk that yields a view before its children, so results follow on-screen
     * tree order.
     */
    private fun View.all(): Sequence<View> = sequence {
        yield(this@all)
        if (this@all is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).all())
    }

    /** The texts the user sees under this view. */
    private fun View.texts(): List<String> =
        all().filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }.toList()

    /**
     * first throws NoSuchElementException when no visible TextView has exactly this text.
     */
    private fun View.withText(text: String): View = all().first { it.isShown && it is TextView && it.text.toString() == text }

    /** The nearest clickable ancestor-or-self. */
    private fun View.clickTarget(): View { var v: View = this; while (!v.hasOnClickListeners()) v = v.parent as View; return v }

    private fun FragmentActivity.nextStarted(): Intent {
        var next: Intent? = null
        // nextStartedActivity removes what it returns, so each call sees the next started intent
        // only.
        waitFor("an activity to start") { next = shadowOf(this).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Every controller start creates in this test, kept for closeScreens.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    private inline fun <reified T : Activity> start(intent: Intent? = null): T {
        // Without an intent, one targeting T in the application context is used. setup() brings
        // the screen to resumed and visible.
        return Robolectric.buildActivity(T::class.java, intent ?: Intent(org.robolectric.RuntimeEnvironment.getApplication(), T::class.java)).also { opened += it }.setup().get()
    }

    @After
    fun closeScreens() {
        // Reversed so screens opened later, such as a search opened from main, close first.
        // runCatching keeps one failing teardown from skipping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } } // their requests would answer into the next test
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /** Main screen with the Life tab clicked, once the stand-in's categories are tabs. */
    private fun openLifeTab(): Pair<MainActivity, LifeFragment> {
        // Set before MainActivity is built, so it starts with privacy accepted. closeScreens
        // resets it.
        MmkvStore.encodeBool("sp_privacy", true)
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab_life).performClick()
        val life = main.supportFragmentManager.fragments.filterIsInstance<LifeFragment>().single()
        // Category tabs appear only once the server's category list has loaded.
        waitFor("category tabs") { life.requireView().all().any { it is SimplePagerTitleView && it.isShown } }
        return main to life
    }

    /**
     * Titles in tree order, which is the order the tabs are shown.
     */
    private fun Fragment.tabTitles() = requireView().all().filterIsInstance<SimplePagerTitleView>().map { it.text.toString() }.toList()

    private fun logIn(mobile: String) = runBlocking {
        val api = ApiServiceProvider.getInstance()
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    // ---- the tab, its tabs and lists

    @Test
    fun lifeTabShowsCategoriesAsTabsAndTheSecondTabListsThatCategory() {
        val (main, life) = openLifeTab()
        assertEquals(listOf("健康养生", "生活妙招", "防骗指南"), life.tabTitles())
        // Clicking the title's clickable parent switches the pager. The check below confirms index
        // 1 is current.
        life.requireView().withText("生活妙招").clickTarget().performClick()
        assertEquals(1, life.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager).currentItem)
        // The pager keeps only the page on screen resumed, so the resumed LifeListFragment is the
        // one the user sees.
        val page = { main.supportFragmentManager.fragments.filterIsInstance<LifeListFragment>().firstOrNull { it.isResumed } }
        waitFor("category 2's articles") { page()?.requireView()?.texts()?.contains("手机字体调大的方法") == true }
        val shown = (page()!!.requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as LifeListAdapter).data
        assertEquals(listOf("手机字体调大的方法"), shown.map { (it.data as ArticleResp).title })
    }

    @Test
    fun firstTabIsTheRecommendedListWithAFeedAdSlot() {
        val (_, life) = openLifeTab()
        val pager = life.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager)
        // Looked up again on each call, since the visible list can change while pages load.
        val rv = { pager.all().filterIsInstance<RecyclerView>().first { it.id == R.id.rv_list && it.isShown } }
        waitFor("display page 2") { rv().texts().contains("夏季防暑要点") }
        val adapter = rv().adapter as LifeListAdapter
        // The feed ad entry (type 1) arrives after the articles, so it is waited for separately.
        waitFor("the feed ad") { adapter.data.any { it.type == 1 } }
        // The first tab's entries in display order, ending with the ad slot.
        assertEquals(listOf(0, 0, 4, 2, 0, 1), adapter.data.map { it.type })
    }

    @Test
    fun bannersOpenTheirScreensByDeepLinkType() {
        val (main, life) = openLifeTab()
        val banner = life.requireView().findViewById<Banner<*, *>>(R.id.banner)
        // The server seeds three Life banners.
        waitFor("banners") { banner.realCount == 3 }
        val expected = listOf(
            ArticleDetailActivity::class.java to ("articleId" to 101L),
            CourseDetailActivity::class.java to ("courseId" to 301L),
            VideoPlayActivity::class.java to ("videoId" to 201L),
        )
        expected.forEachIndexed { i, (cls, extra) ->
            banner.setCurrentItem(i + 1, false)
            shadowOf(Looper.getMainLooper()).idle()
            val slide = banner.viewPager2.all().filterIsInstance<RecyclerView>().first().let { rv ->
                (0 until rv.childCount).map { rv.getChildAt(it) }.first { rv.getChildAdapterPosition(it) == i + 1 }
            }
            slide.clickTarget().performClick()
            val next = main.nextStarted()
            assertEquals(cls.name, next.component!!.className)
            // The id extra must be a Long equal to the expected one.
            assertEquals(extra.second, next.extras!!.get(extra.first))
        }
    }

    @Test
    fun channelsOpenElderlyUniversityOrWebOrSayNotSupported() {
        val (main, life) = openLifeTab()
        val channel = life.requireView().findViewById<RecyclerView>(R.id.channel)
        waitFor("channels") { channel.texts().contains("签到") }
        channel.withText("课堂").clickTarget().performClick()
        val elderly = main.nextStarted()
        assertEquals(ElderlyUniversityActivity::class.java.name, elderly.component!!.className)
        // The channel's name is passed on as the screen's title.
        assertEquals("课堂", elderly.getStringExtra("key_title"))

        channel.withText("健康").clickTarget().performClick()
        val web = main.nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, web.component!!.className)

        channel.withText("签到").clickTarget().performClick()
        assertEquals("暂未支持该功能！敬请期待！", ShadowToast.getTextOfLatestToast())
        // This channel starts nothing. The web intent was already removed by the nextStarted call
        // above, so null here means no new start.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun tenantChangeReloadsTheTabAndACategoryWithoutArticlesShowsEmpty() {
        val (_, life) = openLifeTab()
        val seed = backend.state.seed
        val banner = com.google.gson.JsonParser.parseString(
            """{"id": 9, "title": "新店开业", "url": "brivelix://open?type=11&id=102", "picUrl": "", "position": 102}""")
        val category = com.google.gson.JsonParser.parseString("""{"id": 9, "name": "新分类"}""")
        // A banner at position 102 and a category with id 9 are added to the shared seed, and both
        // are removed in finally.
        seed.getAsJsonArray("banners").add(banner)
        seed.getAsJsonArray("articleCategories").add(category)
        try {
            // A tenant change of type CLEAR makes the Life tab load its categories and banners
            // again.
            com.meldatra.libbase.eventbus.EventBus.postEvent(
                analytics.event.TenantChangeEvent(changeType = analytics.event.TenantChangeEvent.TenantChangeType.CLEAR))
            waitFor("the reloaded tabs") { life.tabTitles().contains("新分类") }
            // 4 = the three seeded banners plus the one added above.
            assertEquals(4, life.requireView().findViewById<Banner<*, *>>(R.id.banner).realCount)
            life.requireView().withText("新分类").clickTarget().performClick()
            val pager = life.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager)
            // Category 9 has no articles, so its page shows the empty text.
            waitFor("the empty state") { pager.texts().contains("暂无数据") }
        } finally {
            seed.getAsJsonArray("banners").remove(banner)
            seed.getAsJsonArray("articleCategories").remove(category)
        }
    }

    @Test
    fun categoriesThatFailToLoadShowTheErrorStateAndATapRetries() {
        val categories = backend.state.seed.getAsJsonArray("articleCategories")
        // Removed again before the retry, so the tap that follows gets a good answer.
        val broken = com.google.gson.JsonPrimitive("broken") // the stand-in answers 500 while it is there
        categories.add(broken)
        MmkvStore.encodeBool("sp_privacy", true)
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab_life).performClick()
        val life = main.supportFragmentManager.fragments.filterIsInstance<LifeFragment>().single()
        // The error state is the only thing the tab shows while categories fail.
        waitFor("the error state") { life.requireView().texts().contains("加载失败，点击重试") }
        categories.remove(broken)
        life.requireView().withText("加载失败，点击重试").clickTarget().performClick()
        waitFor("the tabs") { life.tabTitles() == listOf("健康养生", "生活妙招", "防骗指南") }
    }

    // ---- article search

    private fun ArticleSearchActivity.search(keyword: String) {
        // Sets the keyword and sends the keyboard's search action, the way the search key would.
        val input = findViewById<EditText>(R.id.input)
        input.setText(keyword)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun articleSearchFindsByTitleKeepsHistoryAndClearsIt() {
        // Cleared first so the history panel holds only this test's keyword.
        MmkvStore.removeKey("search_history")
        val (main, life) = openLifeTab()
        life.requireView().findViewById<View>(R.id.search).performClick()
        val search = start<ArticleSearchActivity>(main.nextStarted())
        search.search("养肝")
        val results = search.findViewById<View>(R.id.rv_list)
        waitFor("results") { results.texts().contains("春季养肝的五个小习惯") }
        // Only one article matches the keyword.
        assertEquals(1, (results as RecyclerView).adapter!!.itemCount)

        // back to the history panel: the keyword is listed
        search.findViewById<View>(R.id.clean).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val history = search.findViewById<View>(R.id.keyword_list)
        assertTrue(history.isShown)
        waitFor("history") { history.texts() == listOf("养肝") }

        search.findViewById<View>(R.id.delete_history).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = search.supportFragmentManager.findFragmentByTag("comm_dialog") as androidx.fragment.app.DialogFragment
        // Confirms deletion in the comm_dialog by clicking its right button.
        dialog.requireView().findViewById<View>(R.id.btn_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), history.texts())
        // Deleting clears the history both on screen and in the stored key.
        assertEquals(null, MmkvStore.getStringSet2("search_history", null))
    }

    @Test
    fun articleSearchWithNoMatchShowsTheEmptyStateAndBlankInputIsRefused() {
        val search = start<ArticleSearchActivity>()
        // Blank input is refused with a toast and no search is made.
        search.search("   ")
        assertEquals("请输入您想要搜索的内容", ShadowToast.getTextOfLatestToast())
        search.search("没有这篇")
        val result = search.findViewById<View>(R.id.search_result)
        waitFor("empty state") { result.texts().contains("暂无数据") }
    }

    // ---- elderly university and course search

    @Test
    fun elderlyUniversityShowsCourseCategoriesAsTabsAndTheirCourses() {
        // Logged out, so the courses load with no user.
        UserManager.clearUser()
        val elderly = start<ElderlyUniversityActivity>(
            Intent(org.robolectric.RuntimeEnvironment.getApplication(), ElderlyUniversityActivity::class.java).putExtra("key_title", "课堂")
        )
        val root = elderly.window.decorView
        assertTrue(elderly.findViewById<View>(R.id.toolbar).texts().contains("课堂"))
        waitFor("category tabs") { root.all().any { it is SimplePagerTitleView } }
        assertEquals(listOf("书画", "健身", "智能手机"), root.all().filterIsInstance<SimplePagerTitleView>().map { it.text.toString() }.toList())
        val pager = elderly.findViewById<View>(R.id.page_elderly_university)
        waitFor("category 1's courses") { pager.texts().contains("零基础学国画") }
        // Each course shows its price in points with an exchange button; the visible texts are the
        // failure message.
        assertTrue(pager.texts().toString(), pager.texts().containsAll(listOf("100悦豆", "兑换")))

        elderly.findViewById<View>(R.id.search).performClick()
        assertEquals(CourseSearchActivity::class.java.name, elderly.nextStarted().component!!.className)
    }

    @Test
    fun courseSearchFindsByName() {
        val search = start<CourseSearchActivity>()
        val input = search.findViewById<EditText>(R.id.input)
        input.setText("太极")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<View>(R.id.rv_list)
        waitFor("results") { results.texts().contains("太极拳二十四式") }
        // The matching course is shown as free.
        assertTrue(results.texts().contains("免费"))
        results.withText("太极拳二十四式").clickTarget().performClick()
        val detail = search.nextStarted()
        assertEquals(CourseDetailActivity::class.java.name, detail.component!!.className)
        // The course id goes to the detail screen as a Long.
        assertEquals(302L, detail.extras!!.get("courseId"))
    }

    // ---- my courses

    @Test
    fun myCoursesListsTheRedeemedCourses() {
        logIn("13800000001")
        // Redeems course 301 for this user through the API before the screen opens.
        runBlocking { ApiServiceProvider.getInstance().userPointExchange(301) }
        val mine = start<MineCourseActivity>()
        val list = mine.findViewById<View>(R.id.rv_list)
        waitFor("my courses") { list.texts().contains("零基础学国画") }
        assertTrue(list.texts().contains("已兑换"))
    }

    @Test
    fun myCoursesEmptyShowsTheEmptyState() {
        // A user who has redeemed no courses.
        logIn("13800000002")
        val mine = start<MineCourseActivity>()
        // The empty state is looked for under layout_refresh's parent, so it is found even when it
        // is not drawn inside the refresh layout.
        waitFor("empty state") { mine.findViewById<View>(R.id.layout_refresh).parent.let { it as View }.texts().contains("暂无数据") }
    }
}
