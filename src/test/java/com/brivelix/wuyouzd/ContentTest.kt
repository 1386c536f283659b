/*
 * Opens the article, video-article, short-video and course screens under Robolectric against a
 * backend stub. It checks what each screen shows and what it records in the stub's state: browse
 * counts, history, plays, coupons and points. Before each test a user logs in by SMS. Each test
 * then builds a screen with the id extra a list would pass, polls with waitFor until the
 * asynchronous loads land, and acts on views. Helpers read the stub's shared state under its lock,
 * and tests that change the stub's data restore it afterwards or reset it first.
 */
package com.brivelix.wuyouzd

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiServiceProvider
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.ui.activity.life.ArticleDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleSecondActivity
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.ui.activity.others.ImagePreviewActivity
import com.brivelix.wuyouzd.ui.activity.video.VideoPlayActivity
import com.google.gson.JsonObject
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.backend.BackendStub

/** Content screens, opened with the extras their list callers put in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen: the lesson list gets its room under the player
class ContentTest {

    companion object {
        /**
         * Started once per class on a free port (0), with its URL published as a system property
         * before the app's providers are built.
         */
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    /**
     * Shorthand for the stub's state, which the stub's server threads also change; reads here lock
     * on it.
     */
    private val s get() = backend.state

    @Before
    fun logIn() = runBlocking {
        backend // started before the app's providers are built
        val api = ApiServiceProvider.getInstance()
        val mobile = "13800000001"
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    /**
     * Runs the main looper's due tasks without moving its clock, then checks cond. A condition
     * that throws (a view or fragment not there yet) counts as false, so the loop retries about
     * 300 times with a 20 ms sleep between tries before failing with the name.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Builds the activity with Long extras and runs it to resumed and visible. These screens are
     * not tracked, so no teardown follows.
     */
    private inline fun <reified A : AppCompatActivity> open(vararg extras: Pair<String, Long>): A {
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), A::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * True if the stub holds a history entry of this type for this content id; the tests below use
     * type 2 for articles and video articles.
     */
    private fun history(type: Int, id: Long) = synchronized(s) { s.history.any { it.get("type").asInt == type && it.get("contentId").asLong == id } }
    /**
     * The numeric field of the item with this id; first throws if the stub has no such item.
     */
    private fun count(list: List<JsonObject>, id: Long, key: String) = synchronized(s) { list.first { it.get("id").asLong == id }.get(key).asLong }
    /**
     * Coupons held by user 1 in the given tenant.
     */
    private fun coupons(tenantId: String) = synchronized(s) { s.member(tenantId, 1)!!.get("coupons").asInt }

    @Test
    fun articleOpensWithItsTitleAndRecordsBrowseAndHistory() {
        val before = count(s.articles, 101, "browseCount")
        val act = open<ArticleDetailActivity>("articleId" to 101L)
        val title = act.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.title)
        waitFor("article title") { title.text == "春季养肝的五个小习惯" }
        // Both the history entry and the browse count going up by exactly one are required.
        waitFor("browse recorded") { history(2, 101) && count(s.articles, 101, "browseCount") == before + 1 }
        // next in its collection
        waitFor("collection") { act.findViewById<View>(R.id.next).visibility == View.VISIBLE }
        act.findViewById<View>(R.id.next).performClick()
        waitFor("next article") { title.text == "夏季防暑要点" }
        // the collection dialog lists the collection's articles; picking one opens it
        act.findViewById<View>(R.id.tv_collection).performClick()
        waitFor("collection dialog") { (act.supportFragmentManager.findFragmentByTag("ArticleCollectionDialog") as? DialogFragment)?.view != null }
        val list = (act.supportFragmentManager.findFragmentByTag("ArticleCollectionDialog") as DialogFragment).requireView().findViewById<RecyclerView>(R.id.rv_list)
        // Waits for both items and for the first row being laid out, so it can be clicked.
        waitFor("collection list") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("first article again") { title.text == "春季养肝的五个小习惯" }
    }

    @Test
    fun videoArticleShowsItsTitleAndPager() {
        val act = open<ArticleSecondActivity>("videoId" to 103L)
        waitFor("video article") { act.window.decorView.text(R.id.video_name) == "八段锦跟练视频" }
        waitFor("history") { history(2, 103) }
        val pager = act.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.video_pager)
        // The video article's pager holds two items.
        assertEquals(2, pager.adapter!!.itemCount)
    }

    /** A finger drag on the video pager from y [from] to [to]. */
    private fun androidx.viewpager2.widget.ViewPager2.drag(from: Float, to: Float) {
        // Sends DOWN at from, six evenly spaced MOVEs and UP at to, all at the same time t and at
        // x 100. From 600 to 300, the moves land at 550, 500, 450, 400, 350 and 300. Events go to
        // the pager's first child and are recycled after dispatch; the looper then runs the
        // resulting tasks.
        val t = android.os.SystemClock.uptimeMillis()
        val moves = (1..6).map { MotionEvent.ACTION_MOVE to from + (to - from) * it / 6 }
        (listOf(MotionEvent.ACTION_DOWN to from) + moves + (MotionEvent.ACTION_UP to to))
            .forEach { (action, y) -> MotionEvent.obtain(t, t, action, 100f, y, 0).also { getChildAt(0).dispatchTouchEvent(it) }.recycle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    // swiping on past the last video opens the next article of its collection, back past the first the previous;
    // an article in no collection shows its recommendations there instead
    @Test
    fun videoArticleSwipesPastItsEndsToItsSiblings() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val opened = mutableListOf<org.robolectric.android.controller.ActivityController<ArticleSecondActivity>>()
        // Builds a new screen for video article 103 each time it is called and records it for
        // teardown.
        fun video(): Pair<ArticleSecondActivity, androidx.viewpager2.widget.ViewPager2> {
            val act = Robolectric.buildActivity(ArticleSecondActivity::class.java, Intent(app, ArticleSecondActivity::class.java).putExtra("videoId", 103L))
                .also { opened += it }.setup().get()
            waitFor("video article") { act.window.decorView.text(R.id.video_name) == "八段锦跟练视频" }
            return act to act.findViewById(R.id.video_pager)
        }
        // Live objects from the stub's list, edited below and restored in the finally block.
        val a102 = s.articles.first { it.get("id").asLong == 102L }
        val a103 = s.articles.first { it.get("id").asLong == 103L }
        try {
            val (alone, alonePager) = video()
            // Jumps to the last page, then drags upward to swipe past the end.
            alonePager.setCurrentItem(1, false)
            alonePager.drag(600f, 300f)
            val recommended = alone.findViewById<RecyclerView>(R.id.rv_recommend_list)
            // With no collection, the end of the pager shows a recommendation list with two
            // entries.
            waitFor("recommendations") { alone.findViewById<View>(R.id.layout_recommend).visibility == View.VISIBLE && recommended.adapter!!.itemCount == 2 }

            // 103 between 101 and 102 in their collection
            synchronized(s) { a103.addProperty("collectionId", 1); a103.addProperty("position", 2); a102.addProperty("position", 3) }
            val (act, pager) = video()
            // "2/3": this article is second of three in its collection.
            waitFor("its collection") { act.window.decorView.text(R.id.tv_collection).contains("2/3") }
            pager.setCurrentItem(1, false)
            pager.drag(600f, 300f)
            var next = shadowOf(app).nextStartedActivity
            assertEquals(ArticleSecondActivity::class.java.name, next.component!!.className)
            assertEquals(102L, next.getLongExtra("videoId", -1))
            // Moving to the next article also finishes the current screen.
            assertTrue(act.isFinishing)

            val (again, againPager) = video()
            waitFor("its collection") { again.window.decorView.text(R.id.tv_collection).contains("2/3") }
            // On the first page a downward drag goes back past the start, to article 101.
            againPager.drag(300f, 600f)
            next = shadowOf(app).nextStartedActivity
            assertEquals(101L, next.getLongExtra("videoId", -1))
        } finally {
            // Always runs, so the stub is back to 103 outside any collection and 102 at position 2
            // even if an assertion failed.
            opened.forEach { it.pause().stop().destroy() }
            synchronized(s) { a103.remove("collectionId"); a103.remove("position"); a102.addProperty("position", 2) }
        }
    }

    @Test
    fun shortVideoShowsItsTitleAndResolution() {
        val before = count(s.videos, 201, "browseCount")
        val act = open<VideoPlayActivity>("videoId" to 201L)
        waitFor("video title") { act.window.decorView.text(R.id.video_name) == "三分钟学会手指操" }
        // The resolution button is shown for this video.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.btn_resolution).visibility)
        waitFor("browse counted") { count(s.videos, 201, "browseCount") == before + 1 }
    }

    // a video paused by leaving the screen goes on from where it was, not from its start
    @Test
    fun shortVideoGoesOnFromWhereItWasWhenTheScreenReturns() {
        val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), VideoPlayActivity::class.java).putExtra("videoId", 201L)
        val screen = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        // The fragment's private player field, read by reflection.
        val field = com.brivelix.wuyouzd.ui.fragment.VideoContentFragment::class.java.getDeclaredField("player").apply { isAccessible = true }
        fun player() = field.get(screen.get().findVideoFragment(0)) as com.ss.ttvideoengine.TTVideoEngine
        fun View.surfaceView(): android.view.SurfaceView? =
            this as? android.view.SurfaceView ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).surfaceView() } }
        waitFor("the video's surface view") { screen.get().findVideoFragment(0)!!.requireView().surfaceView() != null }
        val fake = shadowOf(screen.get().findVideoFragment(0)!!.requireView().surfaceView()!!).fakeSurfaceHolder
        val surface = android.view.Surface(android.graphics.SurfaceTexture(false))
        // Delegates everything to the shadow's fake holder except getSurface, which returns a real
        // Surface backed by a SurfaceTexture so the player has something to render into.
        val holder = object : android.view.SurfaceHolder by fake { override fun getSurface() = surface }
        fake.callbacks.toList().forEach { it.surfaceCreated(holder) } // as the window manager gives a shown SurfaceView its surface
        // The same state 1 is waited for again after the screen returns.
        waitFor("playback") { player().playbackState == 1 }
        // Moves the main looper's clock forward 3 s while the video plays.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        screen.pause().resume()
        waitFor("playback again") { player().playbackState == 1 }
        // Position is read from the player after pause and resume and must be at least 3000 ms.
        assertTrue("at ${player().currentPlaybackTime} ms", player().currentPlaybackTime >= 3000)
        screen.pause().stop().destroy()
    }

    @Test
    fun lockedLessonUnlocksOnlyWithEnoughCoupons() {
        // Zero coupons, so the locked lesson cannot be redeemed yet.
        synchronized(s) { s.member("1001", 1)!!.addProperty("coupons", 0) }
        val act = open<CourseDetailActivity>("courseId" to 303L)
        val contents = act.findViewById<RecyclerView>(R.id.contents)
        // Three lessons are loaded, and the second row is laid out and can be clicked.
        waitFor("lessons") { contents.adapter!!.itemCount == 3 && contents.findViewHolderForAdapterPosition(1) != null }

        fun cashier() = act.supportFragmentManager.findFragmentByTag("RedeemCashierDialog") as? DialogFragment
        contents.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("cashier") { cashier()?.view != null }
        val confirm = cashier()!!.requireView().findViewById<TextView>(R.id.btn_confirm)
        // The confirm button's text reports a shortage once the asset list has loaded, and the
        // button stays disabled.
        waitFor("asset list") { confirm.text.contains("不足") }
        assertFalse(confirm.isEnabled)
        // dismissNow removes the sheet at once, so the next tap can show a new one under the same
        // tag.
        cashier()!!.dismissNow()

        // Two coupons this time; redeeming one leaves one.
        synchronized(s) { s.member("1001", 1)!!.addProperty("coupons", 2) }
        contents.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("cashier") { cashier()?.view != null }
        val confirm2 = cashier()!!.requireView().findViewById<TextView>(R.id.btn_confirm)
        waitFor("enabled") { confirm2.isEnabled }
        confirm2.performClick()
        // Redeeming takes one coupon (2 to 1) and selects the unlocked lesson in the list.
        waitFor("unlocked") { coupons("1001") == 1 && act.contentsAdapter.isSelected(1) }
        assertTrue(act.contentsAdapter.getSelectedItem()!!.videoUrl!!.isNotEmpty())
    }

    // a redeem sheet that is open when the screen is recreated (rotation) closes, the screen comes back
    @Test
    fun redeemSheetsCloseWhenTheScreenIsRecreated() {
        synchronized(s) { s.pointExchanged.remove("1:301"); s.pricingOrders.removeIf { it.get("spuId").asLong == 303L } } // both locked again
        // Course 301 opens its points sheet from the points button; course 303 opens the cashier
        // by tapping its second lesson.
        for ((courseId, tag) in listOf(301L to "CourseRedeemedDialog", 303L to "RedeemCashierDialog")) {
            val intent = Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), CourseDetailActivity::class.java)
            val screen = Robolectric.buildActivity(CourseDetailActivity::class.java, intent.putExtra("courseId", courseId)).setup()
            val act = screen.get()
            if (courseId == 301L) {
                waitFor("points offer") { act.window.decorView.text(R.id.c_points).isNotEmpty() && act.findViewById<View>(R.id.point_container).visibility == View.VISIBLE && act.findViewById<View>(R.id.point_action).isEnabled }
                act.findViewById<View>(R.id.point_action).performClick()
            } else {
                val contents = act.findViewById<RecyclerView>(R.id.contents)
                waitFor("lessons") { contents.findViewHolderForAdapterPosition(1) != null }
                contents.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            }
            waitFor(tag) { (act.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
            screen.recreate()
            // The recreated activity's fragment manager no longer holds the sheet.
            waitFor("$tag closed") { screen.get().supportFragmentManager.findFragmentByTag(tag) == null }
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun unknownArticleShowsTheErrorPage() {
        val act = open<ArticleDetailActivity>("articleId" to 999L)
        // The failed load is shown by making the web view INVISIBLE.
        waitFor("error page") { act.findViewById<View>(R.id.web_view).visibility == View.INVISIBLE }
    }

    @Test
    fun articleImageTapInThePageOpensThePreview() {
        val act = open<ArticleDetailActivity>("articleId" to 101L)
        // The same level-by-level walk used elsewhere, starting at the web_view container.
        val web = generateSequence(listOf<View>(act.findViewById(R.id.web_view))) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<android.webkit.WebView>().first()
        // Waits until the HTML loaded into the WebView contains a snippet of the article's body.
        waitFor("page") { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("早睡早起") == true }
        // what the page's injected script calls on a tap
        (shadowOf(web).getJavascriptInterface("PageClickHandler") as ArticleDetailActivity.JsBridge)
            .onImageClick("https://img.wuyou.example/article/101-1.png")
        // peek only checks; the next line takes the intent off the list.
        waitFor("preview") { shadowOf(act).peekNextStartedActivity() != null }
        val next = shadowOf(act).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, next.component!!.className)
        // The image URL must be in one of the extras, whatever its key.
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == "https://img.wuyou.example/article/101-1.png" })
    }

    @Test
    fun shortVideoSwitchesResolutionAndOpensItsCollection() {
        val act = open<VideoPlayActivity>("videoId" to 202L)
        waitFor("video title") { act.window.decorView.text(R.id.video_name) == "颈椎放松操" }
        val resolution = act.findViewById<TextView>(R.id.btn_resolution)
        // Each tap toggles the resolution: first to the 480P label, then back to 720P.
        resolution.performClick()
        waitFor("480p") { resolution.text == "标清480P" }
        resolution.performClick()
        waitFor("720p") { resolution.text == "高清720P" }

        act.findViewById<View>(R.id.tv_collection).performClick()
        waitFor("collection dialog") { (act.supportFragmentManager.findFragmentByTag("ArticleCollectionDialog") as? DialogFragment)?.view != null }
        val list = (act.supportFragmentManager.findFragmentByTag("ArticleCollectionDialog") as DialogFragment).requireView()
            .let { v -> generateSequence(listOf(v)) { l -> l.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten() }
            .filterIsInstance<RecyclerView>().first()
        waitFor("collection list") { list.adapter?.itemCount == 2 }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, so a long summary folds
    fun shortVideoGuideShowsOnceAndAFoldedSummaryOpensInFull() {
        // Resets the stored flag so the guide shows on this first open.
        MmkvStore.encodeBool("key_params_show_video_guide", false)
        // Twelve repeats make the summary long enough to fold when text is really measured.
        val summary = "每天跟着做五分钟，".repeat(12)
        synchronized(s) { s.videos.first { it.get("id").asLong == 203L }.addProperty("summary", summary) }
        val act = open<VideoPlayActivity>("videoId" to 203L)
        val guide = act.findViewById<View>(R.id.layout_guide)
        waitFor("guide") { guide.visibility == View.VISIBLE }
        guide.findViewById<View>(R.id.btn_ok).performClick()
        // Tapping the guide's button hides it at once, with no looper idling.
        assertEquals(View.GONE, guide.visibility)

        val folded = act.findViewById<TextView>(R.id.tv_summary)
        // The folded text is non-empty but shorter than the full summary.
        waitFor("folded summary") { folded.text.isNotEmpty() && folded.text.length < summary.length }
        folded.performClick()
        waitFor("summary dialog") { (act.supportFragmentManager.findFragmentByTag("VideoSummaryDialog") as? DialogFragment)?.view != null }
        // The dialog shows the summary in full.
        assertEquals(summary, (act.supportFragmentManager.findFragmentByTag("VideoSummaryDialog") as DialogFragment).requireView().text(R.id.tv_summary))

        val again = open<VideoPlayActivity>("videoId" to 203L)
        waitFor("video again") { again.window.decorView.text(R.id.video_name) == "家常菜：清蒸鲈鱼" }
        // On the second open the guide stays hidden, because the first dismissal was stored.
        assertEquals(View.GONE, again.findViewById<View>(R.id.layout_guide).visibility)
    }

    @Test
    fun courseRedeemedWithPointsAfterConfirming() {
        // Play count before opening, compared after the first lesson starts.
        val plays = count(s.courses, 301, "plays")
        val act = open<CourseDetailActivity>("courseId" to 301L)
        val action = act.findViewById<View>(R.id.point_action)
        // the offer is laid out visible and enabled: wait for the course's price in it
        waitFor("points offer") { act.window.decorView.text(R.id.c_points).isNotEmpty() && act.findViewById<View>(R.id.point_container).visibility == View.VISIBLE && action.isEnabled }
        action.performClick()
        waitFor("confirm sheet") { (act.supportFragmentManager.findFragmentByTag("CourseRedeemedDialog") as? DialogFragment)?.view != null }
        (act.supportFragmentManager.findFragmentByTag("CourseRedeemedDialog") as DialogFragment).requireView().findViewById<View>(R.id.do_exchange).performClick()
        // The points offer disappears once the course is redeemed.
        waitFor("redeemed") { act.findViewById<View>(R.id.point_container).visibility == View.GONE }
        // The user's point balance in the stub after paying for the course.
        assertEquals(220, synchronized(s) { s.users.first { it.get("id").asLong == 1L }.get("points").asInt })
        // the reloaded course plays its first lesson
        waitFor("lesson playing") { act.contentsAdapter.isSelected(0) && act.contentsAdapter.getSelectedItem()!!.videoUrl != null }
        // The stub's play count for the course goes up once the first lesson plays.
        waitFor("play counted") { count(s.courses, 301, "plays") > plays }
    }
}
