/*
 * Drives the web container's JavaScript bridge under Robolectric against a local backend stub. It
 * calls each "bs" method the way a page's script would and checks what the app answers, starts,
 * stores or sends to WeChat. Each test starts logged out with a WeChat package installed
 * (loggedOut), and most then log a member in through the real API client. They open the container
 * through its public entry point and wrap it in Page, which finds the WebView, reaches the
 * registered bridge object and reads answers back from the last script the app evaluated. Screens
 * built by a test go into opened and are torn down in reverse order afterwards.
 */
package com.brivelix.wuyouzd

import activity.ActivityStack
import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import cn.jiguang.verifysdk.api.LoginAuthPlaceholderActivity
import com.brivelix.wuyouzd.bean.other.QrCodeEnvExtra
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.bean.request.WechatLoginReq
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.LocationManager
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.hybrid.view.JsObjectRegistry
import com.brivelix.wuyouzd.ui.activity.home.QRCodeScanActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.wxapi.WXEntryActivity
import com.king.camera.scan.CameraScan
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.meldatra.libbase.extensions.MmkvStore
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub

/** The JS bridge "bs" that the web container registers, called as the page's script calls it. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    companion object {
        /**
         * Started once per test class on a free port (0). Its base URL goes into a system property
         * before the app's API providers first read it; being lazy, the first access does both.
         */
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    /**
     * Read on each access, so it is always the current test's Application.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Controllers built during a test, destroyed by closeScreens once the test ends.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun loggedOut() {
        // Touching the lazy backend here makes the server and its URL property exist before any
        // provider is built.
        backend
        MmkvStore.encodeBool("sp_privacy", true)
        // Clears the center user, every tenant session and the saved tenant config, so no state
        // from an earlier test carries over.
        UserManager.clearUser()
        UserManager2.logoutAllTenants()
        TenantConfigManager.clearAll()
        // WeChat is on the phone; the OpenSDK hands requests over once the package's certificate is WeChat's
        val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        // Installs a package named com.tencent.mm signed with the certificate read above, so the
        // OpenSDK treats WeChat as present and sends requests to it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(cert))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        // each test is a new app process: the API object is registered with this one's context
        WechatManager::class.java.getDeclaredField("api").apply { isAccessible = true }.set(WechatManager, null)
        // With the field nulled, register builds a new API object instead of keeping the previous
        // test's.
        WechatManager.register()
        // Drains any starts left by register, so later nextStartedActivity reads see only what the
        // test itself caused.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @After
    fun closeScreens() {
        // The last screen opened is torn down first; runCatching keeps one failing teardown from
        // skipping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /**
     * Polls up to 300 times. Each round advances the main looper's clock by 25 ms, checks cond,
     * then sleeps 20 ms of real time so the stub's server and other background threads can move
     * on. That gives about 7.5 s of simulated time before the named AssertionError is thrown.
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
     * Logs in by SMS: asks for a code, reads the code the stub recorded for that number and logs
     * in with it. It stores the token before fetching user info. The `!!` fails the test if the
     * stub recorded no code.
     */
    private fun logIn(mobile: String) = runBlocking {
        val api = ApiServiceProvider.getInstance()
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile)!!)).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    /**
     * Picks the tenant with this id from the user's bound tenants (first throws if it is not
     * bound) and saves it without a notification. It then exchanges it for a tenant token, stores
     * that and logs into the tenant with user info fetched through AppApiProvider.
     */
    private fun enterTenant(tenantId: String) = runBlocking {
        val api = ApiServiceProvider.getInstance()
        TenantConfigManager.saveTenant(api.bindTenantList().data!!.first { it.tenantId == tenantId }, sendNotification = false)
        val token = api.tenantAuth(TenantAuthReq(tenantId, null)).data!!
        UserManager2.updateToken(token, false)
        UserManager2.login(token, AppApiProvider.getInstance().getUserInfo().data)
    }

    /** A member of tenant 1001 (the mall's pages are the current tenant's). */
    private fun member(mobile: String = "13800000001") {
        logIn(mobile)
        enterTenant("1001")
    }

    /** An H5 page in the X5 web container, opened the way its callers open it. */
    private inner class Page(val activity: BriveLixX5WebActivity) {
        /**
         * Walks the view tree level by level from the decor view. generateSequence stops once a
         * level has no children (ifEmpty gives null), and first throws if no WebView is found.
         */
        val web: WebView = generateSequence(listOf<View>(activity.window.decorView)) { level ->
            level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().first()
        /**
         * Looked up on every use: the object the container registered under the name "_dsbridge".
         */
        private val dsBridge get() = shadowOf(web).getJavascriptInterface("_dsbridge") as JsObjectRegistry
        /**
         * Counts async calls so every callback name on this page is unique: dscb1, dscb2 and so
         * on.
         */
        private var calls = 0

        /** `dsBridge.call("bs.<method>", data)`: what the page's script hands the bridge, with no callback. */
        fun call(method: String, data: String = "{}"): String =
            dsBridge.call("bs.$method", JSONObject().put("data", data).toString())

        /** `dsBridge.call("bs.<method>", data, cb)`; returns the name of the page's callback. */
        fun callAsync(method: String, data: String = "{}"): String {
            val cb = "dscb${++calls}"
            // Naming a callback under "_dscbstub" makes the call asynchronous; the string returned
            // at once is only the bridge's acknowledgement, and the real answer comes later
            // through the page.
            val r = dsBridge.call("bs.$method", JSONObject().put("data", data).put("_dscbstub", cb).toString())
            // The raw reply is the assertion message, so a failed call shows what the bridge said.
            assertEquals(r, 0, JSONObject(r).getInt("code"))
            return cb
        }

        /** What the app evaluates in the page to answer callback [cb]: the answer handed to it, as JSON. */
        fun answer(cb: String): JSONObject {
            var script: String? = null
            // Only the most recently evaluated script is checked, and it must contain the
            // callback's name in double quotes.
            waitFor("the answer to $cb") { script = shadowOf(web).lastEvaluatedJavascript; script?.contains("\"$cb\"") == true }
            // The argument is whatever follows the last "})(" with a trailing ";" and ")" removed:
            // "…})({…});" becomes "{…});", then "{…})", then "{…}".
            val payload = JSONObject(script!!.substringAfterLast("})(").removeSuffix(";").removeSuffix(")"))
            val data = payload.get("data")
            // data arrives either as a nested object or as a JSON string; both come back as a
            // JSONObject.
            return if (data is JSONObject) data else JSONObject(data as String)
        }

        /**
         * Async call and wait for its answer in one step.
         */
        fun ask(method: String, data: String = "{}") = answer(callAsync(method, data))
    }

    /**
     * Opens the container through the same static entry its callers use, then takes the intent it
     * started. Building the activity from that intent keeps every extra the entry point set.
     */
    private fun openPage(url: String = "https://h5.wuyou.example/mall/index"): Page {
        BriveLixX5WebActivity.openPageWithConfig(app, url, "商城")
        var intent: Intent? = null
        waitFor("the web container to start") { intent = shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(BriveLixX5WebActivity::class.java.name, intent!!.component!!.className)
        // setup runs the activity through create, start, resume and becoming visible.
        val controller = Robolectric.buildActivity(BriveLixX5WebActivity::class.java, intent).also { opened += it }.setup()
        return Page(controller.get())
    }

    /**
     * Checks the activity's own started-intent list first, then the application's, because a
     * screen can be launched from either context.
     */
    private fun Activity.nextStarted(): Intent {
        var next: Intent? = null
        waitFor("a screen to start") { next = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    // ---- app data the page reads

    @Test
    fun pageReadsTheAppContextAndTheLoggedInUser() {
        member()
        val page = openPage()
        val ctx = page.ask("getAppContext")
        assertEquals(0, ctx.getInt("code"))
        assertEquals("ANDROID", ctx.getJSONObject("data").getString("os"))
        val user = page.ask("getCenterUserInfo")
        assertEquals(0, user.getInt("code"))
        assertEquals("张阿姨", JSONObject(user.getString("data")).getString("nickname"))
        UserManager.clearUser() // logged out elsewhere
        // Once the user is cleared, the bridge answers with an error message instead of user data.
        assertEquals("用户信息为空", page.ask("getCenterUserInfo").getString("msg"))
    }

    @Test
    fun pageReadsACenterSystemConfig() {
        member()
        val page = openPage()
        val config = page.ask("getCenterPubSystemConfigs", """{"configKey":"loginStrategyKey"}""")
        assertEquals(0, config.getInt("code"))
        assertEquals("""{"forcePhoneLogin":0}""", config.getJSONObject("data").getString("configValue"))
        // Without a configKey the bridge answers with a parse-failure message.
        assertEquals("参数解析失败", page.ask("getCenterPubSystemConfigs", "{}").getString("msg"))
    }

    // ---- navigation

    @Test
    fun pageNavigatesToLoginMainAndCloses() {
        member()
        val page = openPage()
        UserManager.clearUser()
        page.call("jumpToLogin")
        assertEquals(LoginActivity::class.java.name, page.activity.nextStarted().component!!.className)
        page.call("jumpToMain", """{"tab":"LIFE"}""")
        val main = page.activity.nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("LIFE", main.getStringExtra("tab"))
        page.call("closeWebContainer")
        // Closing is asynchronous, so the test waits until the activity is finishing.
        waitFor("the container to close") { page.activity.isFinishing }
    }

    // ---- session and reports

    @Test
    fun pageRefreshesATokenThatRunsOutSoon() {
        member()
        // Kept so the refreshed token can be told apart from it.
        val old = UserManager.userBean.token!!
        // issued six days ago: under a day left
        UserManager.updateToken(old.copy(expiresTime = System.currentTimeMillis() + 3600_000))
        val page = openPage()
        page.call("refreshToken")
        // The refresh runs in the background; the test waits until a different access token is
        // stored.
        waitFor("a new token") { UserManager.userBean.token?.accessToken != old.accessToken }
        assertTrue(UserManager.userBean.token!!.expiresTime!! > System.currentTimeMillis() + 24 * 3600_000L)
        // The backend accepts the new token: a user-info request made with it still returns the
        // user.
        assertEquals("张阿姨", runBlocking { ApiServiceProvider.getInstance().getUserInfo() }.data!!.nickname)
    }

    @Test
    fun pageReportsAnEvent() {
        member()
        val page = openPage()
        page.call("eventReport", """{"eventId":"mall_banner_click","params":{"bannerId":"9"}}""")
        waitFor("the tracked event") {
            // The event is checked through the log line the analytics code writes.
            ShadowLog.getLogs().any { it.msg.contains("[AnalyticsManager]event: mall_banner_click, params: {bannerId=9}") }
        }
    }

    // ---- WeChat

    /** What the WeChat app sends back to WXEntryActivity, carrying [resp]. */
    private fun wechatAnswers(resp: com.tencent.mm.opensdk.modelbase.BaseResp) {
        // MMessageActV2.send starts the target activity as WeChat's own app would, with resp
        // written into the bundle. The test takes that started intent and adds the same token
        // under wx_token_key before building WXEntryActivity from it.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            token = "com.tencent.mm.openapi.token"
            bundle = Bundle().also { resp.toBundle(it) }
        })
        val intent = shadowOf(app).nextStartedActivity!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        opened += Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }

    /** WeChat's side of a mini-program launch: the OpenSDK asks WeChat's provider with the request's fields. */
    class WechatProvider : ContentProvider() {
        /**
         * Held in the companion, so it outlives a test; the test that uses it clears it first.
         */
        companion object { val asked = mutableListOf<List<String?>>() }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor? {
            asked += args.orEmpty().toList()
            return null
        }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun payByMiniProgramAnswersWithWechatsResult() {
        WechatProvider.asked.clear()
        // Registered under the authority the OpenSDK queries for a mini-program launch.
        Robolectric.setupContentProvider(WechatProvider::class.java, "com.tencent.mm.sdk.comm.provider")
        member()
        val page = openPage()
        val payInfo = JSONObject().put("userName", "gh_wuyou_pay").put("path", "pages/pay/index?orderId=88").toString()
        val cb = page.callAsync("pay", JSONObject().put("payType", "WECHAT_MP").put("payInfo", payInfo).toString())
        waitFor("WeChat asked to open the mini program") { WechatProvider.asked.isNotEmpty() }
        // single requires exactly one query, and its args must include both the mini program's
        // userName and path.
        assertTrue(WechatProvider.asked.toString(), WechatProvider.asked.single().containsAll(listOf("gh_wuyou_pay", "pages/pay/index?orderId=88")))
        // WeChat reports success (errCode 0), which resolves the pending pay callback.
        wechatAnswers(WXLaunchMiniProgram.Resp().apply { errCode = 0; extMsg = "{\"orderId\":88}" })
        val paid = page.answer(cb)
        assertEquals(0, paid.getInt("code"))
        assertTrue(paid.getJSONObject("data").getBoolean("success"))

        // A payInfo that is not JSON gives the mini-program parse error; another payType without
        // payInfo gives the general one.
        assertEquals("微信小程序支付参数解析失败", page.ask("pay", """{"payType":"WECHAT_MP","payInfo":"x"}""").getString("msg"))
        assertEquals("支付参数解析失败", page.ask("pay", """{"payType":"ALIPAY"}""").getString("msg"))
    }

    @Test
    fun refreshUserInfoTakesTheWechatProfile() {
        member()
        val page = openPage()
        val cb = page.callAsync("refreshUserInfo")
        // The auth request read back from the intent's extras carries the PROFILE_H5 state.
        assertEquals("PROFILE_H5", SendAuth.Req().apply { fromBundle(sentToWechat().extras) }.state)
        // The stub mints a code tied to this openid and nickname; the reply repeats the request's
        // state.
        wechatAnswers(SendAuth.Resp().apply { code = backend.wechatCode("wx-openid-profile", "张阿姨微信"); state = "PROFILE_H5" })
        val user = page.answer(cb)
        assertEquals(0, user.getInt("code"))
        assertEquals("张阿姨微信", user.getJSONObject("data").getString("nickname"))
        // Looks up the user by mobile number in the stub and reads that user's member record in
        // tenant 1001.
        val onServer = backend.state.member("1001", backend.state.userByMobile("13800000001")!!["id"].asLong)!!
        assertEquals("张阿姨微信", onServer["nickname"].asString)
    }

    /** The request the app handed to WeChat (the OpenSDK starts WeChat's entry screen with it). */
    private fun sentToWechat(): Intent {
        var sent: Intent? = null
        waitFor("a request to WeChat") { sent = shadowOf(app).nextStartedActivity; sent != null }
        assertEquals("com.tencent.mm", sent!!.component!!.packageName)
        return sent!!
    }

    @Test
    fun shareLinkGoesToWechat() {
        member()
        val page = openPage()
        page.call("shareLinkToWechat", """{"type":"LOAD_URL","link":"https://h5.wuyou.example/goods/88","title":"好物推荐","description":"助听器限时优惠","scene":1}""")
        val req = SendMessageToWX.Req().apply { fromBundle(sentToWechat().extras) }
        assertEquals(1, req.scene)
        assertEquals("好物推荐", req.message.title)
        assertEquals("https://h5.wuyou.example/goods/88", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        // without a link there is nothing to share
        page.call("shareLinkToWechat", """{"type":"LOAD_URL","description":"好物","scene":0}""")
        // No request reaches WeChat; the page's user sees a toast instead.
        waitFor("the toast") { ShadowToast.showedToast("分享链接不能为空") }
    }

    // ---- phone binding

    @Test
    fun bindPhoneByOneClickAnswersThePage() {
        val api = ApiServiceProvider.getInstance()
        runBlocking {
            // The user is created through WeChat login with the stub's code, not by SMS.
            val token = api.socialAppLogin(WechatLoginReq(backend.wechatCode("wx-openid-bridge", "新用户"))).data!!
            UserManager.updateToken(token)
            UserManager.updateUserInfo(api.getUserInfo().data)
        }
        // a store's page, entered from its code
        TenantConfigManager.saveTenant(TenantInfo.fromExtra(QrCodeEnvExtra("1001", backend.gatewayUrl("1001"), "无忧生活馆", null)), sendNotification = false)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The permission and the line number together give the one-click flow a phone number; the
        // last assertion expects that number to end up on the server.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("13900000031")
        OneClickLogin.init(app)
        // Pre-login runs asynchronously and must finish before bindPhone asks for authorization.
        waitFor("pre-login") { OneClickLogin.preLoginDone }
        val page = openPage()
        ActivityStack.pushActivity(page.activity) // the stack's callbacks belong to the first test's Application
        val cb = page.callAsync("bindPhone")
        val auth = page.activity.nextStarted()
        assertEquals(LoginAuthPlaceholderActivity::class.java.name, auth.component!!.className)
        val authPage = Robolectric.buildActivity(LoginAuthPlaceholderActivity::class.java, auth).also { opened += it }.setup().get()
        // The agreement checkbox has to be ticked before the one-click button is pressed.
        authPage.window.decorView.views(CheckBox::class.java).single().isChecked = true
        authPage.window.decorView.views(Button::class.java).first { it.text.startsWith("本机号码一键") }.performClick()
        val bound = page.answer(cb)
        assertEquals(0, bound.getInt("code"))
        // data is a plain boolean, not an object.
        assertTrue(bound.getBoolean("data"))
        // The server now holds the number the telephony shadow reported.
        assertEquals("13900000031", runBlocking { api.getUserInfo() }.data!!.mobile)
    }

    /**
     * Depth-first collection of every view of the given type, including the receiver itself; a
     * ViewGroup that matches is not searched further.
     */
    private fun <T : View> View.views(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).views(type) }
        else -> emptyList()
    }

    // ---- pictures, files, scanning, location

    @Test
    fun selectMediaAnswersWithThePickedPicture() {
        // Resets the picker's static last-tap time so a tap from an earlier test cannot count as a
        // double tap.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").also { it.isAccessible = true }.setLong(null, 0L)
        member()
        val page = openPage()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores a second tap right after the first
        val cb = page.callAsync("selectMedia", """{"mode":1,"maxSelectNum":1,"compress":false}""")
        assertEquals(PictureSelectorSupporterActivity::class.java.name, page.activity.nextStarted().component!!.className)
        val photo = File(app.cacheDir, "pick.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }
        // Calls the picker's result listener directly with one LocalMedia pointing at the written
        // file, as if the user had picked it.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(
            arrayListOf(LocalMedia.create().apply { path = photo.absolutePath; realPath = photo.absolutePath; mimeType = "image/jpeg" }))
        val picked = page.answer(cb)
        assertEquals(0, picked.getInt("code"))
        // The five bytes 1, 2, 3, 4, 5 Base64-encode to "AQIDBAU="; trim drops any line break the
        // encoder adds.
        assertEquals("AQIDBAU=", picked.getJSONArray("data").getString(0).trim())
    }

    @Test
    fun saveFileHandsTheUrlToTheDownloadManager() {
        // Storage permissions are granted up front so saving does not stop at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        member()
        val page = openPage()
        val saved = page.ask("saveFile", """{"url":"${backend.origin}/files/invoice-88.pdf"}""")
        assertEquals(0, saved.getInt("code")) // the page hears the save was handed on
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Exactly one download request is queued with the download manager.
        waitFor("the download") { downloads.requestCount == 1 }
        assertEquals("${backend.origin}/files/invoice-88.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
        // An empty url is answered with an error message.
        assertEquals("文件地址不能为空", page.ask("saveFile", """{"url":""}""").getString("msg"))
    }

    @Test
    fun saveImageFromAUrlOrBase64GoesToTheGallery() {
        member()
        val poster = byteArrayOf(9, 8, 7, 6)
        // Under the state's lock, because the stub's server threads read the same state.
        synchronized(backend.state) { backend.state.objects["/wuyou/poster-88.jpg"] = poster }
        val page = openPage()
        val saved = page.ask("saveImage", JSONObject().put("type", "URL").put("image", "${backend.origin}/wuyou/poster-88.jpg").toString())
        assertEquals(0, saved.getInt("code"))
        assertTrue(saved.getBoolean("data"))
        val base64 = page.ask("saveImage", JSONObject().put("type", "BASE64").put("image", "data:image/jpeg;base64,AQID").toString())
        assertTrue(base64.getBoolean("data"))
        val inserted = shadowOf(app.contentResolver).insertStatements
        // One MediaStore insert for the URL image and one for the Base64 image.
        assertEquals(2, inserted.size)
        assertEquals("Pictures/BriveLix", inserted[0].contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // A missing image is answered with an error message.
        assertEquals("图片不能为空", page.ask("saveImage", """{"type":"URL"}""").getString("msg"))
    }

    @Test
    fun scanQrCodeAnswersWithTheScannedText() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        member()
        val page = openPage()
        val cb = page.callAsync("scanQrCode")
        val scan = page.activity.nextStarted()
        assertEquals(QRCodeScanActivity::class.java.name, scan.component!!.className)
        // Hands the scan screen's result back to the container as that screen's activity result.
        shadowOf(page.activity).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, "WY-COUPON-4242"))
        val scanned = page.answer(cb)
        assertEquals(0, scanned.getInt("code"))
        assertEquals("WY-COUPON-4242", scanned.getJSONObject("data").getString("qrCodeText"))
    }

    @Test
    fun locationInfoAnswersWithWhereThePhoneIs() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        member()
        LocationManager.agreePrivacy() // MainActivity's delayedInit
        val page = openPage()
        val cb = page.callAsync("getLocationInfo")
        val lm = app.getSystemService(android.location.LocationManager::class.java)
        val fix = Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9087; longitude = 116.3975; accuracy = 5f; time = System.currentTimeMillis()
        }
        // Simulates the fix again on every poll until the page gets a script, since the location
        // request may subscribe after the first fix.
        waitFor("the fix taken") { shadowOf(lm).simulateLocation(fix); shadowOf(page.web).lastEvaluatedJavascript != null }
        val where = page.answer(cb)
        assertEquals(0, where.getInt("code"))
        // AMap answers in its own (GCJ-02) coordinates, a few hundred metres off the GPS fix
        assertEquals(39.9087, where.getJSONObject("data").getDouble("latitude"), 0.01)
        assertEquals(116.3975, where.getJSONObject("data").getDouble("longitude"), 0.01)
    }
}
