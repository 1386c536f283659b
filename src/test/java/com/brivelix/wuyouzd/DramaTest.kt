/*
 * Tests the drama tab from a cold start. Each test runs SplashActivity, which loads the app config
 * from the BackendStub, follows it to MainActivity and taps the drama tab. From there it checks
 * the sub-tabs, the keep-screen-on flag and episode unlocking through a rewarded ad. Every built
 * controller is kept so closeApp can tear them down in reverse order and reset the config flag a
 * test turned off. waitFor moves the looper clock forward in steps rather than only idling, so
 * timed splash and ad logic runs.
 */
package com.brivelix.wuyouzd

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.brivelix.wuyouzd.csj.view.RewardVideoCloseView
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.brivelix.wuyouzd.ui.fragment.DramaFragment
import com.bytedance.sdk.openadsdk.RewardVideoPlaceholderActivity
import com.meldatra.libbase.extensions.MmkvStore
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import java.time.Duration

/** The drama tab: its sub-tabs as the app config says, the DJX feed and theatre, Nov stories, episode unlock. */
@RunWith(RobolectricTestRunner::class)
class DramaTest {

    companion object {
        lateinit var backend: BackendStub

        // before the app's network providers are first built
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // One server for the whole class, stopped after its last test.
            backend = BackendStub.start(0)
            System.setProperty("brivelix.centerBaseUrl", backend.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    /**
     * Every controller built by build(); leave() removes an ad screen it has already torn down.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @After
    fun closeApp() {
        // Turns the story tab back on after the test that switches it off, so the next test sees
        // the default.
        backend.state.seed.getAsJsonObject("appConfig").addProperty("showShortStoryTab", true)
        // Reversed, so a screen opened on top, such as the ad, is torn down before the main screen
        // under it.
        controllers.asReversed().forEach { it.pause().stop().destroy() }
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /**
     * Up to 200 rounds, each advancing the looper clock by step and sleeping 25 ms. With the
     * default 25 ms step that covers 5 s of looper time; with 100 ms it covers 20 s, and with 500
     * ms, 100 s.
     */
    private fun waitFor(what: String, step: Duration = Duration.ofMillis(25), cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Depth-first: this view first, then each child's subtree in order.
     */
    private fun View.all(): Sequence<View> = sequence {
        yield(this@all)
        if (this@all is ViewGroup) for (i in 0 until childCount) yieldAll(getChildAt(i).all())
    }

    private fun View.texts(): List<String> =
        all().filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.toList()

    /**
     * Throws NoSuchElementException if no shown TextView has exactly this text.
     */
    private fun View.withText(text: String): View = all().first { it.isShown && it is TextView && it.text.toString() == text }

    private fun <T : Activity> build(cls: Class<T>, intent: Intent?): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup()

    /** The next activity the app starts of [cls]. */
    private fun nextStarted(cls: Class<*>): Intent {
        // nextStartedActivity removes each intent it returns, so intents of other classes seen
        // while polling are dropped.
        var next: Intent? = null
        waitFor("${cls.simpleName} to start", Duration.ofMillis(100)) { // past a splash ad's 5 s, once a start saved the ad config
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next?.component?.className == cls.name
        }
        return next!!
    }

    /** The app's start (splash loads the app config from the stand-in) -> main screen -> the drama tab. */
    private fun openDramaTab(): Triple<ActivityController<MainActivity>, DramaFragment, View> {
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1000)
        MmkvStore.encodeBool("sp_privacy", true)
        build(SplashActivity::class.java, null)
        // Main is built from the intent the splash started, so it gets the same extras.
        val main = build(MainActivity::class.java, nextStarted(MainActivity::class.java))
        main.get().findViewById<View>(R.id.tab_drama).performClick()
        // single() fails if the tab produced no DramaFragment or more than one.
        val drama = main.get().supportFragmentManager.fragments.filterIsInstance<DramaFragment>().single()
        waitFor("the drama sub-tabs") { drama.view?.all()?.any { it is SimplePagerTitleView && it.isShown } == true }
        return Triple(main, drama, drama.requireView())
    }

    private fun View.subTabs() = all().filterIsInstance<SimplePagerTitleView>().map { it.text.toString() }.toList()

    private fun View.showsEpisode(label: String) = texts().any { it.startsWith(label) }

    private fun MainActivity.keepsScreenOn() =
        window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun dramaTabShowsFeedTheatreAndShortStoriesAsTheConfigSays() {
        val (_, _, view) = openDramaTab()
        // The sub-tab titles appear in order and come from the app config.
        assertEquals(listOf("精选", "剧场", "短故事"), view.subTabs())
        waitFor("the featured feed") { view.showsEpisode("短剧\n短剧 1\n第 1 集 / 共 30 集") }
        view.withText("剧场").performClick()
        waitFor("the theatre") { view.texts().contains("短剧\n短剧 2\n共 30 集") }
        // The theatre's own title must not appear among the tab's shown texts.
        assertFalse("the theatre has no title in the tab", view.texts().contains("短剧剧场"))
        view.withText("短故事").performClick()
        waitFor("the story home") { view.texts().contains("小说") }
    }

    @Test
    fun shortStoryTabIsHiddenWhenTheConfigTurnsItOff() {
        backend.state.seed.getAsJsonObject("appConfig").addProperty("showShortStoryTab", false)
        val (_, _, view) = openDramaTab()
        assertEquals(listOf("精选", "剧场"), view.subTabs())
    }

    @Test
    fun screenStaysOnOnlyWhileTheFeedIsShown() {
        val (main, _, view) = openDramaTab()
        waitFor("the featured feed") { view.showsEpisode("短剧\n短剧 1\n第 1 集") }
        assertTrue(main.get().keepsScreenOn())
        main.get().findViewById<View>(R.id.tab_home).performClick()
        // Leaving for the home tab clears the flag, and coming back sets it again.
        waitFor("the home tab") { !main.get().keepsScreenOn() }
        main.get().findViewById<View>(R.id.tab_drama).performClick()
        waitFor("the drama tab again") { main.get().keepsScreenOn() }
        view.withText("剧场").performClick()
        // The theatre sub-tab is not the feed, so the flag is cleared there too.
        waitFor("the theatre") { !main.get().keepsScreenOn() }
    }

    /** Picks episode 21 (past the 20 free ones) in the feed; the app's unlock listener opens its rewarded ad. */
    private fun openLockedEpisode(): Triple<ActivityController<MainActivity>, View, ActivityController<RewardVideoPlaceholderActivity>> {
        val (main, _, view) = openDramaTab()
        waitFor("the featured feed") { view.showsEpisode("短剧\n短剧 1\n第 1 集") }
        view.withText("选集").performClick()
        // Item index 20 in the episode dialog is episode 21, the first one past the free range.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(20)
        val intent = nextStarted(RewardVideoPlaceholderActivity::class.java)
        // Pauses main before the ad screen is built, as happens when a new activity covers it.
        main.pause()
        val ad = build(RewardVideoPlaceholderActivity::class.java, intent)
        waitFor("the app's close button on the ad") { ad.get().findViewById<View>(R.id.view_reward_video_close) != null }
        // While the ad runs, the feed shows episode 21 as still locked.
        assertTrue(view.showsEpisode("短剧\n短剧 1\n第 21 集 / 共 30 集\n未解锁"))
        return Triple(main, view, ad)
    }

    /** The ad screen is left and the main screen comes to the front again. */
    private fun leave(main: ActivityController<MainActivity>, ad: ActivityController<RewardVideoPlaceholderActivity>) {
        // The ad must already have finished itself; then its controller is torn down and main
        // resumes as the top screen.
        assertTrue(ad.get().isFinishing)
        ad.pause().stop().destroy()
        controllers -= ad
        main.resume()
    }

    @Test
    fun episodeUnlocksWhenTheRewardedAdRunsToItsEnd() {
        val (main, view, ad) = openLockedEpisode()
        // Half-second steps allow up to 100 s of looper time for the ad to reach its reward text.
        waitFor("the reward", Duration.ofMillis(500)) { ad.get().window.decorView.texts().contains("广告\n奖励已发放") }
        // Once the reward is given, the app's close view is no longer on the ad screen.
        assertEquals(null, ad.get().findViewById<View>(R.id.view_reward_video_close))
        ad.get().window.decorView.withText("关闭").performClick()
        leave(main, ad)
        waitFor("episode 21 playing") { view.texts().contains("短剧\n短剧 1\n第 21 集 / 共 30 集") }
    }

    @Test
    fun episodeStaysLockedWhenTheAdIsClosedEarly() {
        val (main, view, ad) = openLockedEpisode()
        // Only 5 s into the ad, before any reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val close = ad.get().findViewById<RewardVideoCloseView>(R.id.view_reward_video_close)
        // Clicks the first view inside the close view that has a click listener.
        close.all().first { it.hasOnClickListeners() }.performClick()
        assertEquals("奖励未领取，请重新观看广告", ShadowToast.getTextOfLatestToast())
        leave(main, ad)
        // Another 20 s would let any late unlock happen, so the still-locked check that follows
        // means something.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertTrue(view.texts().contains("短剧\n短剧 1\n第 21 集 / 共 30 集\n未解锁"))
    }
}
