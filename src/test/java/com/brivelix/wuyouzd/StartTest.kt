/*
 * Drives the app's launch path in Robolectric against a local backend whose update offer each test
 * seeds before starting SplashActivity. Each test sets the privacy flag in MMKV, builds the splash
 * screen and then reads its dialogs by fragment tag or waits for the intent it fires. Robolectric
 * does not start the next activity itself, so a test that needs MainActivity builds it from that
 * intent. MMKV and the backend outlive a single test, so every test writes the state it depends
 * on, and teardown leaves privacy unanswered.
 */
package com.brivelix.wuyouzd

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.meldatra.libbase.extensions.MmkvStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub

/** The start: launcher SplashActivity (privacy, update check, splash ad) -> MainActivity with its tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Lazy, so the first use both starts the backend on a free port and publishes its base URL as
     * a system property for the app to read.
     */
    companion object {
        // One stand-in for the JVM: the app's network providers are built once, with the URL set here.
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    /** The stand-in's update offer: [latest] against the app's 1280; forced below [forceBelow]. */
    private fun offerUpdate(latest: Int, forceBelow: Int) {
        // Writes into the backend's mutable seed, so the offer stays in force until the next call
        // changes it.
        backend.state.seed.getAsJsonObject("update").apply {
            addProperty("latestVersionCode", latest)
            addProperty("forceBelowVersionCode", forceBelow)
        }
    }

    /**
     * Polls up to 200 times, idling the main looper so posted UI work runs before each check. The
     * 25 ms sleep gives time to work that is not on the main looper, so the limit is about five
     * seconds.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @After
    fun privacyUnanswered() {
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /**
     * Yields null when no fragment has that tag or when the fragment is not a DialogFragment,
     * which lets tests assert that a dialog is absent.
     */
    private fun FragmentActivity.dialog(tag: String) =
        supportFragmentManager.findFragmentByTag(tag) as? DialogFragment

    private fun startSplash(): FragmentActivity {
        backend // started before the app's providers are built
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /**
     * Waits for the splash screen to fire its next intent, fails unless that intent targets
     * MainActivity, and returns it so a caller can launch MainActivity from it.
     */
    private fun FragmentActivity.mainIntent(): Intent {
        var next: Intent? = null
        waitFor("MainActivity to start") { next = shadowOf(this).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun firstRunShowsPrivacyAndAgreeLeadsToMainWithItsTabs() {
        // Latest 1000 is below the app's 1280, so no update dialog gets in the way of the privacy
        // flow.
        offerUpdate(latest = 1000, forceBelow = 0)
        MmkvStore.encodeBool("sp_privacy", false) // MMKV outlives a test in this JVM, as it outlives an app start
        val splash = startSplash()
        val privacy = splash.dialog("privacy_dialog")
        assertNotNull("privacy dialog on first run", privacy)
        // Agreeing must persist the flag at once; the assertion below reads it straight after the
        // click.
        privacy!!.requireView().findViewById<View>(R.id.agree).performClick()
        assertEquals(true, MmkvStore.decodeBool("sp_privacy", false))

        // The tab check needs a real MainActivity, so it is built from the exact intent the splash
        // screen produced.
        val main = Robolectric.buildActivity(MainActivity::class.java, splash.mainIntent()).setup().get()
        val group = main.findViewById<android.widget.RadioGroup>(R.id.radio_group)
        val titles = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() }
        assertEquals(listOf("首页", "剧集", "生活", "我的"), titles)
        // The first tab starts selected.
        assertEquals(true, (group.getChildAt(0) as RadioButton).isChecked)
    }

    @Test
    fun secondStartGoesStraightToMain() {
        offerUpdate(latest = 1000, forceBelow = 0)
        MmkvStore.encodeBool("sp_privacy", true)
        val splash = startSplash()
        // With privacy already accepted, no privacy dialog is added and the splash screen moves
        // straight on.
        assertNull(splash.dialog("privacy_dialog"))
        splash.mainIntent()
    }

    @Test
    fun offeredUpdateShowsUpdateDialogWithCancel() {
        offerUpdate(latest = 1300, forceBelow = 1200)
        MmkvStore.encodeBool("sp_privacy", true)
        val splash = startSplash()
        // The update check completes asynchronously, so the test waits until the dialog exists and
        // its view has been created.
        waitFor("update dialog") { splash.dialog("update_dialog")?.view != null }
        val view = splash.dialog("update_dialog")!!.requireView()
        // The subtitle shows version code 1300 as "1.3.0".
        assertEquals("1.3.0", view.findViewById<TextView>(R.id.sub_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_cancel).visibility)
        // While the update dialog is open, navigation is held back and no activity has been
        // started.
        assertNull(shadowOf(splash).nextStartedActivity)

        // cancelling an optional update goes on to main
        view.findViewById<View>(R.id.btn_cancel).performClick()
        // Cancelling the optional update lets the splash screen continue to MainActivity.
        splash.mainIntent()
    }

    @Test
    fun forcedUpdateHasNoCancel() {
        // 1280 is below forceBelow 1300, so the update is forced and the dialog hides its cancel
        // button.
        offerUpdate(latest = 1300, forceBelow = 1300)
        MmkvStore.encodeBool("sp_privacy", true)
        val splash = startSplash()
        waitFor("update dialog") { splash.dialog("update_dialog")?.view != null }
        assertEquals(View.GONE, splash.dialog("update_dialog")!!.requireView().findViewById<View>(R.id.btn_cancel).visibility)
    }
}
