package com.brivelix.wuyouzd

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.CookieManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiProvider
import app.api.ApiServiceProvider
import app.api.AppUrls
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.hybrid.view.BriveLixWebActivity
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.brivelix.wuyouzd.ui.dialog.PrivacyDialog
import com.meldatra.libbase.view.base.CommWebActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.fragment.MineFragment
import com.brivelix.wuyouzd.ui.fragment.MineTenantFragment
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.BackendStub
import java.time.Duration

/** Jobs W1–W3: the web containers opened from their callers, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class WebTest {

    companion object {
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val api get() = ApiServiceProvider.getInstance()
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun loggedOut() {
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1000)
        MmkvStore.encodeBool("sp_privacy", true)
        UserManager.clearUser()
        UserManager2.logoutAllTenants()
        TenantConfigManager.clearAll()
        AppUrls.defaultBaseUrl = "" // a fresh start: the H5 base is not loaded yet
    }

    @After
    fun closeScreens() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun logIn(mobile: String) = runBlocking {
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    private fun enterTenant(tenantId: String) = runBlocking {
        val tenant = api.bindTenantList().data!!.first { it.tenantId == tenantId }
        val token = api.tenantAuth(TenantAuthReq(tenantId, null)).data!!
        TenantConfigManager.saveTenant(tenant, sendNotification = false)
        UserManager2.updateToken(token, false)
        UserManager2.login(token, AppApiProvider.getInstance().getUserInfo().data)
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).also { opened += it }.setup().get()

    private fun Activity.nextStarted(): Intent {
        var next: Intent? = null
        waitFor("a screen to start") { next = shadowOf(this).nextStartedActivity; next != null }
        return next!!
    }

    /** The tenant card of the Mine tab, as the user reaches it from the app's main screen. */
    private fun tenantCard(): Pair<MainActivity, MineTenantFragment> {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_mine).performClick()
        var card: MineTenantFragment? = null
        waitFor("the tenant card") {
            card = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull { it.view != null }
                ?.childFragmentManager?.fragments?.filterIsInstance<MineTenantFragment>()?.firstOrNull { it.view != null }
            card != null
        }
        return main to card!!
    }

    /** What the X5 page's engine (the system WebView inside it, here) was asked to load. */
    private val BriveLixX5WebActivity.loaded: String?
        get() = shadowOf(binding.webView.view as android.webkit.WebView).lastLoadedUrl

    // W1: the tenant card's coupons -> X5 page on the tenant's H5 base, with its id and the member's cookies
    @Test
    fun tenantCardCouponsOpenTheX5PageForTheTenant() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, card) = tenantCard()
        card.binding.discountCouponLayout.performClick()
        val next = main.nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, next.component!!.className)
        val page = start(BriveLixX5WebActivity::class.java, next)
        val url = "https://h5.wuyou.example/1001/born/pages/mine/coupon?tenantid=1001"
        assertEquals(url, page.loaded)
        assertEquals("优惠券", page.binding.toolbar.getTitleView().text.toString())
        val cookies = CookieManager.getInstance().getCookie(url)
        assertTrue(cookies, cookies.contains("accessToken=${UserManager2.getUser().token!!.accessToken}"))
        assertTrue(cookies, cookies.contains("tenantId=1001"))
    }

    /** What LinkMovementMethod does when the user taps the link text [label] in [view]. */
    private fun clickSpan(view: TextView, label: String) {
        val text = view.text as Spanned
        val at = text.indexOf(label) + 1
        text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(view)
    }

    // W2: the login page's user agreement -> the system web view with the "bs" bridge, no tenant id
    @Test
    fun loginAgreementOpensTheProtocolPage() {
        val login = start(LoginActivity::class.java)
        clickSpan(login.binding.agreementCheckBox, "《用户协议》")
        val next = login.nextStarted()
        assertEquals(BriveLixWebActivity::class.java.name, next.component!!.className)
        val page = start(BriveLixWebActivity::class.java, next)
        val web = shadowOf(page.binding.webView)
        assertEquals("https://res.example/protocol/ua.html", web.lastLoadedUrl)
        assertEquals("用户协议", page.binding.toolbar.getTitleView().text.toString())
        assertNotNull(web.getJavascriptInterface("_dsbridge")) // H5 reaches "bs" through it
    }

    // W3: the first-run privacy dialog's policy link -> CommWebActivity
    @Test
    fun privacyDialogLinkOpensThePolicy() {
        MmkvStore.encodeBool("sp_privacy", false)
        val splash = start(SplashActivity::class.java)
        val privacy = splash.supportFragmentManager.findFragmentByTag("privacy_dialog") as PrivacyDialog
        clickSpan(privacy.requireView().findViewById(R.id.privacy_content), "《隐私政策》")
        val next = splash.nextStarted()
        assertEquals(CommWebActivity::class.java.name, next.component!!.className)
        val page = start(CommWebActivity::class.java, next)
        assertEquals("https://app-res.example/protocol/app_privacy.html", shadowOf(page.binding.webView).lastLoadedUrl)
        assertEquals("隐私政策", page.binding.toolbar.getTitleView().text.toString())
    }
}
