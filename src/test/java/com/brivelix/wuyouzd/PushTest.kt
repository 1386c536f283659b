/*
 * Checks two ways the app is entered from the background, running it under Robolectric against a
 * local BackendStub: a JPush "notification opened" broadcast that becomes a deep link, and the
 * live-booking alarm receiver that posts a notification. The @Before setup clears the shared
 * managers and the activity tracking, then logs a member into tenant 1001 through the real API
 * client, so every screen starts signed in. Helpers advance the main looper until a condition
 * holds and read, one at a time, the intents the app started from the application's shadow.
 * Activities are opened through start so that closeApp can destroy them in reverse order.
 */
package com.brivelix.wuyouzd

import activity.ActivityStack
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import app.api.AppUrls
import appcontext.AppContextHolder
import cn.jpush.android.service.JPushMessageReceiver
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.comm.DeepLinkManager
import com.brivelix.wuyouzd.comm.HomeCacheManager
import com.brivelix.wuyouzd.comm.PopupManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.receiver.LiveBookAlarmReceiver
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stub.backend.BackendStub
import java.time.Duration

/** Push and background: an opened JPush notification -> deep link; a live-booking alarm -> notification. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushTest {

    companion object {
        /**
         * Created lazily and held by the companion, so one stub on a free port (0) serves every
         * test in the class and keeps its state between them. The base URL property is set when
         * backend is first read, and the setup reads it before it makes any API call.
         */
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    /**
     * A getter, not a stored value, so each test reads the application Robolectric made for that
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ApiServiceProvider.getInstance()
    /**
     * Controllers of the activities this test created, kept for teardown in closeApp.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun memberOfATenantWithAStore() {
        // each test is a new app process: the app's activities feed ActivityStack from this test's application
        AppContextHolder::class.java.getDeclaredField("callbacksRegistered").also { it.isAccessible = true }.setBoolean(null, false)
        // Once the flag is false again, this call registers the lifecycle callbacks on the current
        // application, so ActivityStack follows this test's activities.
        AppContextHolder.watchActivityLifecycle()
        // An activity or a pending deep link left by an earlier test would otherwise decide
        // whether a push opens its page at once or waits for the splash.
        ActivityStack.activities.clear()
        DeepLinkManager.pendingLink = null
        // At 1000 the version check reports the app as current; SettingsTest gets the update
        // dialog only after raising this to 1300. No update prompt gets in the way here.
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1000)
        // Marks the privacy terms as accepted so the app does its full start; closeApp sets the
        // flag back to false.
        MmkvStore.encodeBool("sp_privacy", true)
        UserManager.clearUser()
        UserManager2.logoutAllTenants()
        TenantConfigManager.clearAll()
        HomeCacheManager.clearAll()
        PopupManager.clearAll()
        // The order matters: the SMS code must exist on the stub before backend.smsCode reads it,
        // and the user token must be stored before the tenant list and tenant auth calls. The
        // tenant token then signs UserManager2 in.
        runBlocking {
            val mobile = "13800000001"
            api.sendSmsCode(SendSmsReq("1", mobile))
            UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
            UserManager.updateUserInfo(api.getUserInfo().data)
            // first throws if the account is not bound to tenant 1001, which fails the setup
            // instead of going on without a tenant.
            val tenant = api.bindTenantList().data!!.first { it.tenantId == "1001" }
            val token = api.tenantAuth(TenantAuthReq("1001", null)).data!!
            TenantConfigManager.saveTenant(tenant, sendNotification = false)
            UserManager2.updateToken(token, false)
            UserManager2.login(token, AppApiProvider.getInstance().getUserInfo().data)
        }
    }

    @After
    fun closeApp() {
        // Newest first, so each activity is destroyed before the ones that were opened under it.
        opened.reversed().forEach { it.pause().stop().destroy() }
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /**
     * Up to 240 rounds of 25 ms looper time and 25 ms real sleep, which is about 6 s of each. The
     * sleep gives network threads time to answer before the condition is checked again.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(240) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun <A : Activity> start(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    private fun nextStarted(): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent from the queue, so each call returns the next
        // activity the app started.
        waitFor("an activity to start") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /** The app running: its main screen with the home feed loaded. */
    private fun runningApp() {
        start(MainActivity::class.java)
        waitFor("the home feed") { HomeCacheManager.getCache() != null }
        // Empties the queue of whatever the main screen started during launch, so the next
        // nextStarted returns only what the push opens.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** What JPush does when the user taps its notification: the opened message, to the app's receiver. */
    private fun tapPush(extras: String) {
        // Limited to the app's package and marked CMD_NOTIFICATION_OPENED, the same form
        // JPushMessageReceiver receives when the user taps a notification; idle then runs the
        // receiver on the main looper.
        app.sendBroadcast(Intent(JPushMessageReceiver.ACTION).setPackage(app.packageName)
            .putExtra(JPushMessageReceiver.EXTRA_CMD, JPushMessageReceiver.CMD_NOTIFICATION_OPENED)
            .putExtra(JPushMessageReceiver.EXTRA_MSG_ID, "m-1")
            .putExtra(JPushMessageReceiver.EXTRA_TITLE, "无忧生活馆")
            .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras))
        shadowOf(Looper.getMainLooper()).idle()
    }

    // app running: the push opens its H5 page at once
    @Test
    fun pushWhileRunningOpensItsPage() {
        runningApp()
        tapPush("""{"type":"productDetail","pid":"6001"}""")
        val web = nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url")!!.contains("/pages/type/productDetails?id=6001"))
        // While the app runs, the link is followed at once and is not kept as pending.
        assertNull(DeepLinkManager.pendingLink)
    }

    // app not running: the push starts the app from the splash; the link opens once home has loaded
    @Test
    fun pushWhileNotRunningStartsTheAppThenOpensThePage() {
        // No activity is open, so the push has to start the splash. Each intent is then started by
        // hand in turn: splash, then main, then the web page.
        tapPush("""{"type":"coupons"}""")
        val splashIntent = nextStarted()
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)
        start(SplashActivity::class.java, splashIntent)
        val mainIntent = nextStarted()
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        start(MainActivity::class.java, mainIntent)
        val web = nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url")!!.contains(AppUrls.couponsUrl))
    }

    // a link of a kind the app doesn't know is dropped
    @Test
    fun pushOfAnUnknownKindIsIgnored() {
        runningApp()
        tapPush("""{"type":"lottery","id":"9"}""")
        // The unknown type still clears the pending link. The extra 500 ms idle gives a late start
        // time to show up before the queue is checked.
        waitFor("the link dropped") { DeepLinkManager.pendingLink == null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // the live-booking alarm posts a notification on the app's channel that opens the splash
    @Test
    fun liveBookingAlarmPostsANotificationThatOpensTheSplash() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channels exist only after an app start, so the main screen is opened and then closed
        // before the alarm is sent.
        start(MainActivity::class.java) // the app ran once: its start made the notification channels
        waitFor("the notification channels") { manager.notificationChannels.isNotEmpty() }
        // Called here to destroy the main screen before the alarm goes off. opened is then cleared
        // so that @After does not destroy the same controllers again.
        closeApp()
        opened.clear()

        // the alarm goes off: AlarmManager broadcasts its intent to the receiver
        app.sendBroadcast(Intent(app, LiveBookAlarmReceiver::class.java)
            .putExtra("extra_alarm_title", "健康讲座开播了")
            .putExtra("extra_alarm_content", "您预约的直播即将开始！")
            .putExtra("extra_notification_id", 402))
        shadowOf(Looper.getMainLooper()).idle()
        // Looked up by the id passed in extra_notification_id, so this confirms the receiver used
        // that id for the notification.
        val notification = shadowOf(manager).getNotification(402)
        assertNotNull(notification)
        assertEquals("健康讲座开播了", shadowOf(notification).contentTitle)
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        // The tap action must be an activity PendingIntent whose saved intent targets the splash.
        val tap = shadowOf(notification.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(SplashActivity::class.java.name, tap.savedIntent.component!!.className)
    }
}
