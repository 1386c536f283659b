/*
 * Drives the app's web screens under Robolectric against a backend stub that is started on first
 * use and shared by every test in the class. Each test begins logged out with privacy accepted;
 * logIn and enterTenant then put a centre token and a tenant token in place through the same API
 * calls the app makes, before any screen is built. Tests follow an intent from its caller (tenant
 * card, login agreement, privacy dialog, Life tab) into a web container built with start. They
 * then check what its WebView was asked to load, its title and cookies, and how its clients treat
 * links, permission requests, downloads, full-screen video and file choosing. Every screen built
 * through start is recorded in opened and torn down in @After, while waitFor polls the main looper
 * until a condition holds.
 */
package com.brivelix.wuyouzd

import android.app.Activity
import android.Manifest
import android.app.Application
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.content.Intent
import android.os.Looper
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.brivelix.wuyouzd.hybrid.view.BSWebView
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import java.time.Duration

/** The web containers opened from their callers, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class WebTest {

    companion object {
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    /**
     * Robolectric's application context, used for building intents and for the package-manager and
     * permission shadows.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val api get() = ApiServiceProvider.getInstance()
    /**
     * Each controller built by start, in build order; closeScreens walks it newest first.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun loggedOut() {
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1000)
        // With sp_privacy true the splash screen shows no privacy dialog;
        // privacyDialogLinkOpensThePolicy turns it back off to get that dialog.
        MmkvStore.encodeBool("sp_privacy", true)
        // Clears the centre login, every tenant login and the saved tenant config, so a test has
        // no user and no current tenant until it calls logIn and enterTenant itself.
        UserManager.clearUser()
        UserManager2.logoutAllTenants()
        TenantConfigManager.clearAll()
        AppUrls.defaultBaseUrl = "" // a fresh start: the H5 base is not loaded yet
    }

    @After
    fun closeScreens() {
        // Reversed so a screen opened from another closes before its opener; runCatching keeps one
        // failing teardown from skipping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /**
     * Up to 300 rounds: each advances the main looper by 25 ms of virtual time, checks the
     * condition, then sleeps 20 ms of real time so work off the main thread, such as calls to the
     * stub, can finish; that bounds the wait at 7.5 s of virtual time.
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
     * Runs synchronously through runBlocking: sends the SMS, reads the code the stub recorded for
     * this mobile, logs in and stores the token, then stores the user info; the !! fails the test
     * if login returns no data.
     */
    private fun logIn(mobile: String) = runBlocking {
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    /**
     * The first call throws if the user is not bound to tenantId; the tenant is saved without a
     * notification, and the tenant-side user info comes from AppApiProvider rather than
     * ApiServiceProvider.
     */
    private fun enterTenant(tenantId: String) = runBlocking {
        val tenant = api.bindTenantList().data!!.first { it.tenantId == tenantId }
        val token = api.tenantAuth(TenantAuthReq(tenantId, null)).data!!
        TenantConfigManager.saveTenant(tenant, sendNotification = false)
        UserManager2.updateToken(token, false)
        UserManager2.login(token, AppApiProvider.getInstance().getUserInfo().data)
    }

    /**
     * With no intent, a plain one for cls is used; setup drives the activity through create, start
     * and resume before it is returned.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).also { opened += it }.setup().get()

    /**
     * nextStartedActivity hands each recorded intent out once, so successive calls return
     * successive starts; if none arrives, waitFor fails the test.
     */
    private fun Activity.nextStarted(): Intent {
        var next: Intent? = null
        waitFor("a screen to start") { next = shadowOf(this).nextStartedActivity; next != null }
        return next!!
    }

    /** The tenant card of the Mine tab, as the user reaches it from the app's main screen. */
    private fun tenantCard(): Pair<MainActivity, MineTenantFragment> {
        val main = start(MainActivity::class.java)
        // The Mine tab and its child fragments attach asynchronously, so the wait below walks
        // MineFragment's child fragments until a MineTenantFragment has a view.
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

    // the tenant card's coupons -> X5 page on the tenant's H5 base, with its id and the member's cookies
    @Test
    fun tenantCardCouponsOpenTheX5PageForTheTenant() {
        logIn("13800000001")
        enterTenant("1001")
        val (main, card) = tenantCard()
        card.binding.discountCouponLayout.performClick()
        val next = main.nextStarted()
        assertEquals(BriveLixX5WebActivity::class.java.name, next.component!!.className)
        val page = start(BriveLixX5WebActivity::class.java, next)
        // Built from the tenant's H5 base, the tenant id in the path and a tenantid query
        // parameter.
        val url = "https://h5.wuyou.example/1001/born/pages/mine/coupon?tenantid=1001"
        assertEquals(url, page.loaded)
        assertEquals("优惠券", page.binding.toolbar.getTitleView().text.toString())
        val cookies = CookieManager.getInstance().getCookie(url)
        // The access token must be the tenant-side one held by UserManager2, not the centre
        // login's.
        assertTrue(cookies, cookies.contains("accessToken=${UserManager2.getUser().token!!.accessToken}"))
        assertTrue(cookies, cookies.contains("tenantId=1001"))
    }

    /** What LinkMovementMethod does when the user taps the link text [label] in [view]. */
    private fun clickSpan(view: TextView, label: String) {
        val text = view.text as Spanned
        // Adding one lands inside the label: for a label starting at index 4, getSpans looks at
        // [5, 6); single() fails if no span or more than one span covers that character.
        val at = text.indexOf(label) + 1
        text.getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(view)
    }

    // the login page's user agreement -> the system web view with the "bs" bridge, no tenant id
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

    // the first-run privacy dialog's policy link -> CommWebActivity
    @Test
    fun privacyDialogLinkOpensThePolicy() {
        // Off again, so the splash screen builds the privacy dialog that this test taps.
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

    /** The signed-in user's cookies for [url]: the page's login token and tenant id. */
    private fun assertCookies(url: String, token: String, tenantId: String) {
        // Reads every cookie CookieManager holds for url and checks both pairs appear in that
        // string.
        val cookies = CookieManager.getInstance().getCookie(url)
        assertTrue(cookies, cookies.contains("accessToken=$token"))
        assertTrue(cookies, cookies.contains("tenantId=$tenantId"))
    }

    // Tenant pages carry the current tenant's id and member login, the Life tab's public pages the app's tenant and the
    // centre login; logging out clears them
    @Test
    fun tenantIdAndCookiesFollowThePagesSide() {
        logIn("13800000001")
        enterTenant("1002")
        val (main, card) = tenantCard()
        // dthLayout opens the tenant's order list; the expected URL carries status=30 along with
        // tenantid.
        card.binding.dthLayout.performClick()
        val orders = start(BriveLixX5WebActivity::class.java, main.nextStarted())
        val ordersUrl = "https://h5.wuyou.example/1002/born/pages/mine/order?status=30&tenantid=1002"
        assertEquals(ordersUrl, orders.loaded)
        // A tenant page gets the member token from UserManager2 and the current tenant, 1002.
        assertCookies(ordersUrl, UserManager2.getUser().token!!.accessToken!!, "1002")

        main.findViewById<View>(R.id.tab_life).performClick()
        var channels: RecyclerView? = null
        waitFor("the Life tab's channels") {
            channels = main.findViewById(R.id.channel)
            (channels?.adapter?.itemCount ?: 0) > 0
        }
        channels!!.layoutManager!!.findViewByPosition(0)!!.performClick() // 健康: https://h5.wuyou.example/health
        val health = start(BriveLixX5WebActivity::class.java, main.nextStarted())
        val healthUrl = "https://h5.wuyou.example/health?tenantid=1001" // the app's tenant (centre config)
        assertEquals(healthUrl, health.loaded)
        // The public Life page instead gets the centre token from UserManager and tenant 1001 from
        // the centre config, though the current tenant is 1002.
        assertCookies(healthUrl, UserManager.userBean.token!!.accessToken!!, "1001")

        UserManager.onLogout() // what the settings' logout runs
        // Logging out removes every cookie, the tenant page's and the public page's alike.
        assertFalse(CookieManager.getInstance().hasCookies())
    }

    /**
     * Opens the X5 container directly on url through its url extra, with no caller screen.
     */
    private fun x5Page(url: String) =
        start(BriveLixX5WebActivity::class.java, Intent(app, BriveLixX5WebActivity::class.java).putExtra("url", url))

    /** An app on the phone that opens [scheme] links. */
    private fun installAppFor(scheme: String) {
        // Registers a made-up activity, for example app.tel/app.tel.Open, with an ACTION_VIEW and
        // DEFAULT filter for scheme, so that a view intent for that scheme resolves in the shadow
        // package manager.
        val opener = ComponentName("app.$scheme", "app.$scheme.Open")
        shadowOf(app.packageManager).addActivityIfNotPresent(opener)
        shadowOf(app.packageManager).addIntentFilterForActivity(opener, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    // A link the page follows: http(s) stays in the page; other schemes go to the app that opens them (ACTION_VIEW);
    // WeChat customer service closes the page; a scheme no app opens is left to the page
    @Test
    fun nonHttpLinksGoToTheirApps() {
        installAppFor("tel")
        installAppFor("weixin")
        // The same link rules are checked on all three containers.
        for (cls in listOf(BriveLixX5WebActivity::class.java, BriveLixWebActivity::class.java, CommWebActivity::class.java)) {
            val page = start(cls, Intent(app, cls).putExtra("url", "https://h5.wuyou.example/health"))
            // In the X5 container R.id.web_view is a BSWebView whose view is the engine; in the
            // others it is already a WebView.
            val web = page.findViewById<View>(R.id.web_view).let { (it as? BSWebView)?.view ?: it } as WebView
            val client = shadowOf(web).webViewClient
            // An https link returns false and ends up as the WebView's last loaded URL.
            assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.wuyou.example/act"))
            assertEquals("https://h5.wuyou.example/act", shadowOf(web).lastLoadedUrl)
            assertTrue(cls.simpleName, client.shouldOverrideUrlLoading(web, "tel:4008001234"))
            val call = shadowOf(page).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "tel:4008001234", call.action to call.dataString)
            // With no app registered for the scheme, the client returns false and starts nothing.
            assertFalse(client.shouldOverrideUrlLoading(web, "nosuchapp://x"))
            assertNull(shadowOf(page).nextStartedActivity)
        }
        val page = x5Page("https://h5.wuyou.example/1001/store/2001")
        val web = page.binding.webView.view as WebView
        // The WeChat customer-service link is handed to its app and, unlike tel, also finishes the
        // page.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "weixin://biz/ww/kefu?id=1"))
        assertEquals("weixin://biz/ww/kefu?id=1", shadowOf(page).nextStartedActivity.dataString)
        assertTrue(page.isFinishing)
    }

    // A page's camera request waits for the camera permission (refused, the page is refused); X5's
    // media request for anything but the microphone gets an answer
    @Test
    fun pageCameraRequestsWaitForTheCameraPermission() {
        val answers = mutableListOf<String>()
        // A fake system request that logs each answer to answers; the X5 one below forwards to it,
        // so both paths write the same log.
        val system = object : android.webkit.PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://h5.wuyou.example")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<out String>?) { answers += "grant" }
            override fun deny() { answers += "deny" }
        }
        val x5 = object : com.tencent.smtt.export.external.interfaces.PermissionRequest {
            override fun getOrigin() = system.origin
            override fun getResources() = arrayOf(system.resources[0])
            override fun grant(resources: Array<out String>?) = system.grant(resources)
            override fun deny() = system.deny()
        }
        val x5Page = x5Page("https://h5.wuyou.example/health")
        val web = x5Page.binding.webView.view as WebView
        val page = start(BriveLixWebActivity::class.java, Intent(app, BriveLixWebActivity::class.java).putExtra("url", "https://h5.wuyou.example/health"))
        // Three paths: the X5 page's system chrome client, its X5 chrome client called directly,
        // and the system-WebView container's chrome client.
        val asks = listOf<() -> Unit>(
            { shadowOf(web).webChromeClient.onPermissionRequest(system) },
            { x5Page.X5WebChromeClient().onPermissionRequest(x5) },
            { shadowOf(page.findViewById<View>(R.id.web_view).let { (it as? BSWebView)?.view ?: it } as WebView).webChromeClient.onPermissionRequest(system) })
        for (ask in asks) {
            ask()
            shadowOf(Looper.getMainLooper()).idle()
            // No answer is given while the permission dialog is still open.
            assertEquals(emptyList<String>(), answers)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Refusing in the dialog denies the page exactly once.
            assertEquals(listOf("deny"), answers)
            answers.clear()
        }
        var allowed: Boolean? = null
        // This request gets its answer at once through the callback, with allow false, and shows
        // no dialog.
        BriveLixX5WebActivity.X5PermissionExtension(x5Page).onPermissionRequest("https://h5.wuyou.example", 2L) { _, _, allow -> allowed = allow }
        assertEquals(false, allowed)
    }

    // A download asks for storage first: cancelled, nothing is queued; allowed, the file goes to the system downloader
    @Test
    fun downloadNeedsStoragePermission() {
        val page = x5Page("https://h5.wuyou.example/1001/born/pages/mine/order")
        val file = "https://h5.wuyou.example/files/invoice.pdf"
        // The download listener set on the X5 page's engine WebView.
        val listener = shadowOf(page.binding.webView.view as WebView).downloadListener
        val downloadManager = app.getSystemService(DownloadManager::class.java)
        val downloads = shadowOf(downloadManager)

        // Cancelling the storage dialog shows a toast and queues nothing with DownloadManager.
        listener.onDownloadStart(file, "UA", "attachment; filename=invoice.pdf", "application/pdf", 10L)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("需要存储权限才能下载文件", ShadowToast.getTextOfLatestToast())
        assertEquals(0, downloads.requestCount)

        listener.onDownloadStart(file, "UA", "attachment; filename=invoice.pdf", "application/pdf", 10L)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The result is delivered by hand: permissions are granted on the shadow, then
        // onRequestPermissionsResult gets an IntArray of zeros, which is
        // PackageManager.PERMISSION_GRANTED for every entry.
        val asked = shadowOf(page).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, downloads.requestCount)
        // The single queued request must point at the file the page offered.
        downloadManager.query(DownloadManager.Query()).use {
            assertTrue(it.moveToFirst())
            assertEquals(file, it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)))
        }
    }

    // The X5 page on the system core (TbsPermissionFix hands it the page's chrome client): a full-screen video
    // leaves on back, the file chooser hands the picked file to the page
    @Test
    fun fullScreenVideoAndFileChooser() {
        val page = x5Page("https://h5.wuyou.example/1001/born/pages/mine/order")
        val web = page.binding.webView.view as WebView
        // On the system core the engine WebView holds the page's chrome client, so calls on it
        // reach the page.
        val chrome = shadowOf(web).webChromeClient
        var left = false
        // Showing a custom view hides the toolbar; back then calls the view's callback, brings the
        // toolbar back and leaves the page open.
        chrome.onShowCustomView(View(page)) { left = true }
        assertEquals(View.GONE, page.binding.toolbar.visibility)
        page.onBackPressed()
        assertTrue(left)
        assertEquals(View.VISIBLE, page.binding.toolbar.visibility)
        assertFalse(page.isFinishing)

        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        // Returning true means the page handles the chooser; it starts a chooser for a result
        // whose wrapped intent carries the accept type.
        assertTrue(chrome.onShowFileChooser(web, { picked = it }, params))
        val chooser = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals("image/*", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        val photo = Uri.parse("content://media/external/images/media/7")
        // An OK result with a data URI reaches the page's callback as a one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(listOf(photo), picked?.toList())
    }
}
