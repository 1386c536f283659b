/*
 * Robolectric tests drive the login screens, WeChat's entry activities and the one-click carrier
 * page against one BackendStub per test class, whose base URL is put into a system property before
 * any API provider reads it. Each test starts logged out. It then builds activities, types into
 * their views, and polls with waitFor, which idles the main looper between short sleeps so that
 * answers arriving on network threads reach the UI. WeChat's replies are produced with the SDK's
 * own MMessageActV2 sender, and the intent it records is stamped with the token extra. Assertions
 * read toasts, started intents, UserManager and UserManager2 state, and the backend's own records.
 */
package com.brivelix.wuyouzd

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import activity.ActivityStack
import analytics.event.WechatPayEvent
import androidx.fragment.app.FragmentActivity
import app.api.AppApiProvider
import app.api.ApiServiceProvider
import app.resource.ConfirmDialogConfig
import cn.jiguang.verifysdk.api.LoginAuthPlaceholderActivity
import com.brivelix.wuyouzd.bean.event.WechatMpEvent
import com.brivelix.wuyouzd.bean.other.QrCodeEnvExtra
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.bean.request.WechatLoginReq
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.DeepLinkManager
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginMobileActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.splash.SplashActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.ui.dialog.EnterMobileDialog
import com.brivelix.wuyouzd.wxapi.WXEntryActivity
import com.brivelix.wuyouzd.wxapi.WXPayEntryActivity
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.MmkvStore
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import java.util.Base64

/** WeChat, one-click and phone login, binding a phone, WeChat's answers. Session expiry is in NetworkTest. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    companion object {
        /**
         * Lazy, so the stub starts on first touch; the property is set inside also, before the
         * value is handed out, so nothing can read the base URL before it exists.
         */
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    /**
     * A getter rather than a stored value, because Robolectric gives each test a fresh Application
     * and a cached one would point at the previous test's.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun loggedOut() {
        // Touching the lazy property forces the stub to start before any manager or screen below
        // can make a request.
        backend
        MmkvStore.encodeBool("sp_privacy", true)
        UserManager.clearUser()
        UserManager2.clearUser()
        WechatManager.register()
        // Each call to nextStartedActivity pops one intent, so the loop empties the queue; without
        // it started() and the later nextStartedActivity assertions could return an intent left
        // over from an earlier test.
        while (shadowOf(app).nextStartedActivity != null) Unit // screens the previous test opened
    }

    /**
     * Up to 300 rounds of idle, check, then a 20 ms sleep: about 6 s of sleeping in all before the
     * AssertionError. The idle runs first in each round, so work posted to the main thread from a
     * network callback is applied before cond is read.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Null when no toast was shown; only the latest one counts.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * True if the text appeared in any toast so far, not only the latest, so a later toast does
     * not hide it.
     */
    private fun toasted(text: String) = ShadowToast.showedToast(text)

    /**
     * Depth-first over the hierarchy, including views that are hidden; Buttons and EditTexts are
     * TextViews too, so their text is included.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * A matching ViewGroup is returned as is, without descending into its children, so nested
     * matches inside it are not counted.
     */
    private fun <T : View> views(v: View, type: Class<T>): List<T> = when {
        type.isInstance(v) -> listOf(type.cast(v)!!)
        v is ViewGroup -> (0 until v.childCount).flatMap { views(v.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * The activity's own queue is asked first; the application's queue is popped only when that
     * one is empty, which covers screens started through the application context.
     */
    private fun started(from: Context): Intent? =
        (if (from is Activity) shadowOf(from).nextStartedActivity else null) ?: shadowOf(app).nextStartedActivity

    /** What the WeChat app sends back to this app's entry activity [cls], carrying [data]'s bundle. */
    private fun fromWechat(cls: Class<*>, data: Bundle): Intent {
        // send builds the intent WeChat would send and calls startActivity with it; under
        // Robolectric that is only recorded, so the intent is popped from the application's queue
        // below.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = cls.name
            token = "com.tencent.mm.openapi.token"
            bundle = data
        })
        // WeChat marks its intents with the token the SDK checks
        return shadowOf(app).nextStartedActivity!!.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
    }

    /**
     * toBundle writes the response into the bundle WeChat would send; a null code with
     * ERR_USER_CANCEL stands for a cancelled auth, and state carries the scene ("LOGIN", "BIND",
     * "PROFILE") that the entry activity routes on.
     */
    private fun authResp(code: String?, state: String, err: Int = BaseResp.ErrCode.ERR_OK) =
        Bundle().also { SendAuth.Resp().apply { this.code = code; this.state = state; errCode = err }.toBundle(it) }

    /** The phone login screen as LoginActivity's fallback opens it, after the stand-in's SMS code was sent. */
    private fun phoneScreen(mobile: String, bindScene: Boolean = false): LoginMobileActivity {
        val intent = Intent(app, LoginMobileActivity::class.java).putExtra("isBindPhoneScene", bindScene)
        // setup() runs create, start and resume, so the screen's views and click handlers are
        // ready for typing.
        val screen = Robolectric.buildActivity(LoginMobileActivity::class.java, intent).setup().get()
        screen.type(R.id.mobile, mobile)
        screen.click(R.id.get_code)
        // The code request goes out on another thread, so the test waits until the backend has
        // recorded a code for this number before anyone reads it.
        waitFor("the SMS code") { backend.smsCode(mobile) != null }
        return screen
    }

    /**
     * Built with no extras, as a plain login entry.
     */
    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun simNumber(number: String?) {
        if (number == null) {
            // With the permission denied the SIM number cannot be read, which the one-click
            // fallback test relies on.
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        } else {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number(number)
        }
        OneClickLogin.init(app) // MainActivity's delayedInit; pre-login follows the init result
        // The init answer arrives asynchronously, so the flag is polled rather than read once.
        waitFor("pre-login") { OneClickLogin.preLoginDone }
    }

    /** Opens the carrier auth page from [host]'s one-click button. */
    private fun authPage(host: Activity, buttonId: Int? = R.id.login_other_way): LoginAuthPlaceholderActivity {
        // A null buttonId skips the click, for callers that have already started the one-click
        // flow themselves.
        buttonId?.let { host.click(it) }
        var intent: Intent? = null
        // The lambda both stores the intent and tests it, so the intent is kept from the round in
        // which it first appeared.
        waitFor("the carrier auth page") { intent = started(host); intent != null }
        // The latest toast is the failure message, so a mismatch shows what the app said instead
        // of opening the page.
        assertEquals(toast(), LoginAuthPlaceholderActivity::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(LoginAuthPlaceholderActivity::class.java, intent).setup().get()
    }

    private fun LoginAuthPlaceholderActivity.confirm() {
        val root = window.decorView
        // single() fails if the page shows no CheckBox or more than one, so an unexpected page
        // layout stops the test here instead of ticking the wrong box.
        views(root, CheckBox::class.java).single().isChecked = true
        // first() picks the button whose label starts with the one-click text and throws if no
        // button has it.
        views(root, Button::class.java).first { it.text.startsWith("本机号码一键") }.performClick()
    }

    // ---- phone + SMS code

    @Test
    fun phoneLoginShowsTheLoggedInMineTab() {
        val screen = phoneScreen("13800000002")
        // The code can be read now because phoneScreen has already waited for the backend to
        // record it.
        screen.type(R.id.auth_code, backend.smsCode("13800000002")!!)
        screen.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        screen.click(R.id.login)
        // The login screen finishes itself once the login answer has been handled.
        waitFor("login") { screen.isFinishing }
        assertTrue(toasted("登录成功"))

        // The controller is kept so the activity can be destroyed at the end of the test.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.click(R.id.tab_mine)
        waitFor("the Mine tab with the user") { texts(main.window.decorView).contains("王叔叔") }
        // closing it ends its screens' requests, which would otherwise answer into the next test
        controller.pause().stop().destroy()
    }

    @Test
    fun phoneLoginChecksBeforeAndAfterTheServer() {
        val screen = phoneScreen("13800000003")
        screen.click(R.id.login)
        // No code has been typed yet, so this toast comes from the screen's own check, before any
        // request.
        assertTrue(toasted("请输入验证码"))
        // Picks a code guaranteed to differ from the real one: if the backend issued 000000 the
        // test types 111111, otherwise 000000.
        val wrong = if (backend.smsCode("13800000003") == "000000") "111111" else "000000"
        screen.type(R.id.auth_code, wrong)
        screen.click(R.id.login)
        // A code is present but the agreement is unticked, so the second local check stops the
        // request.
        assertTrue(toasted("请先阅读并同意用户协议和隐私政策"))
        screen.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        screen.click(R.id.login)
        // Both local checks pass now; the rejection comes from the backend.
        waitFor("the backend's answer") { toasted("验证码不正确") }
        assertFalse(screen.isFinishing)
        assertFalse(UserManager.isLogin())
        // Seven digits fail the screen's number check before any SMS request is sent.
        screen.type(R.id.mobile, "1380000")
        screen.click(R.id.get_code)
        assertTrue(toasted("请输入正确的手机号"))
    }

    // ---- WeChat

    @Test
    fun wechatLoginThroughWechatsAnswer() {
        val login = loginScreen()
        login.click(R.id.login_wechat) // the agreement is not ticked yet: its dialog asks first
        waitFor("the agreement dialog") { login.supportFragmentManager.findFragmentByTag("comm_dialog")?.view != null }
        // The dialog's right button both accepts and ticks the agreement, which the next line
        // asserts.
        login.supportFragmentManager.findFragmentByTag("comm_dialog")!!.requireView().findViewById<View>(R.id.btn_right).performClick()
        assertTrue(login.findViewById<CheckBox>(R.id.cb_agreement).isChecked)

        // wechatCode gives a code the backend maps to that openid; the "LOGIN" state routes the
        // answer to login.
        val answer = fromWechat(WXEntryActivity::class.java, authResp(backend.wechatCode("wx-openid-li"), "LOGIN"))
        // setup() delivers the answer to the entry activity, which logs in and finishes the
        // waiting login screen.
        Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup()
        waitFor("login") { login.isFinishing }
        assertEquals("李大爷", UserManager.userBean.userInfo?.nickname)
    }

    @Test
    fun wechatAnswersOtherThanLoginDoNotLogIn() {
        val login = loginScreen()
        // A cancelled auth with no code.
        Robolectric.buildActivity(WXEntryActivity::class.java,
            fromWechat(WXEntryActivity::class.java, authResp(null, "LOGIN", BaseResp.ErrCode.ERR_USER_CANCEL))).setup()
        assertTrue(toasted("登录失败"))
        // an answer for binding goes to the profile, not to login
        Robolectric.buildActivity(WXEntryActivity::class.java,
            fromWechat(WXEntryActivity::class.java, authResp(backend.wechatCode("wx-openid-li"), "BIND"))).setup()
        // On a BIND answer nothing visible happens that could be awaited, so a fixed sleep and an
        // idle give any login it might trigger time to show before the negative checks.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isFinishing)
        assertFalse(UserManager.isLogin())
    }

    // ---- one-click

    @Test
    fun oneClickLoginWithTheSimsNumber() {
        // The SIM number carries the +86 prefix; the mobile stored after login is asserted without
        // it.
        simNumber("+8613800000001")
        val login = loginScreen()
        authPage(login).confirm()
        waitFor("login") { login.isFinishing }
        assertEquals("13800000001", UserManager.userBean.userInfo?.mobile)
    }

    @Test
    fun oneClickCancelStaysAndFailureFallsBackToPhoneLogin() {
        simNumber("13800000001")
        val login = loginScreen()
        val page = authPage(login)
        // Pressing back on the carrier page cancels it; the test then checks the login screen
        // stays open and opens nothing else.
        page.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isFinishing)
        assertNull(started(login))

        // Denying the phone-state permission and re-running init makes the next one-click attempt
        // fail, which is what opens the fallback.
        simNumber(null)
        login.click(R.id.login_other_way)
        waitFor("the fallback") { login.isFinishing }
        // The failure toast carries the SDK's result code after the dash.
        assertTrue(toasted("一键登录失败-6001"))
        assertEquals(LoginMobileActivity::class.java.name, started(login)!!.component!!.className)
    }

    // ---- bind a phone

    /** A WeChat user without a phone number, logged in as LoginVM does it. */
    private fun wechatUserWithoutPhone(openid: String) = runBlocking {
        // runBlocking waits for each call in turn, so the user is fully logged in when the helper
        // returns.
        val api = ApiServiceProvider.getInstance()
        val token = api.socialAppLogin(WechatLoginReq(backend.wechatCode(openid, "新用户"))).data!!
        // The token is stored before getUserInfo is called, then onLogin records the token with
        // the fetched profile.
        UserManager.updateToken(token)
        UserManager.onLogin(token, api.getUserInfo().data!!)
        assertFalse(UserManager.hasMobile())
    }

    @Test
    fun bindPhoneWithAnSmsCode() {
        wechatUserWithoutPhone("wx-openid-new1")
        val screen = phoneScreen("13900000001", bindScene = true)
        // In the bind scene the agreement row is hidden, so the test never ticks it before
        // pressing the button.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.agreement_layout).visibility)
        screen.type(R.id.auth_code, backend.smsCode("13900000001")!!)
        screen.click(R.id.login)
        waitFor("binding") { screen.isFinishing }
        assertTrue(toasted("绑定成功"))
        assertEquals("13900000001", UserManager.userBean.userInfo?.mobile)
        // The mobile is read back from the server as well, not only from the locally stored user.
        val onServer = runBlocking { ApiServiceProvider.getInstance().getUserInfo() }.data!!
        assertEquals("13900000001", onServer.mobile)
    }

    @Test
    fun bindPhoneByOneClick() {
        wechatUserWithoutPhone("wx-openid-new2")
        simNumber("13900000002")
        val host = loginScreen()
        // the activity stack's callbacks were registered with the first test's Application
        ActivityStack.pushActivity(host)
        var confirmed = false
        // The flow is started directly with a dialog config; success sets the flag the test waits
        // on.
        OneClickLogin.startOneClickLogin(ConfirmDialogConfig(showCancel = false, cancelable = true,
            dialogDesc = "应合规及业务安全要求，请绑定手机号以继续使用", success = { confirmed = true }))
        // null because the flow is already running, so no button is clicked on the host.
        authPage(host, null).confirm()
        waitFor("binding") { confirmed }
        assertTrue(toasted("绑定成功"))
        val onServer = runBlocking { ApiServiceProvider.getInstance().getUserInfo() }.data!!
        assertEquals("13900000002", onServer.mobile)
    }

    /** Logged in with [mobile] and authorised in tenant 1001, as LoginMobileVM and AppVM.authTenant do. */
    private fun enterTenant(mobile: String = "13800000001") = runBlocking {
        val api = ApiServiceProvider.getInstance()
        // Sending the code first makes the backend hold one for smsCode to return on the next
        // line.
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile)!!)).data!!)
        // first() throws if tenant 1001 is not among the user's bound tenants.
        TenantConfigManager.saveTenant(api.bindTenantList().data!!.first { it.tenantId == "1001" }, sendNotification = false)
        // The tenant token goes to UserManager2, separate from the centre token held by
        // UserManager.
        UserManager2.updateToken(api.tenantAuth(TenantAuthReq("1001", null)).data!!)
    }

    @Test
    fun tenantMemberChangesMobileInTheEnterMobileDialog() {
        enterTenant()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var confirmed: String? = null
        // The dialog is built by reflection through its declared no-argument constructor, made
        // accessible first.
        val dialog = EnterMobileDialog::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        dialog.lastMobile = "13800000001"
        dialog.onMobileConfirmed = { confirmed = it }
        dialog.show(host.supportFragmentManager, "enter_mobile")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.mobile_number).setText("13800000001")
        view.findViewById<View>(R.id.btn_send_code).performClick()
        // The number matches lastMobile, so the dialog refuses it before sending anything.
        assertTrue(toasted("请输入不同的手机号码"))
        view.findViewById<EditText>(R.id.mobile_number).setText("13900000009")
        view.findViewById<View>(R.id.btn_send_code).performClick()
        waitFor("the SMS code") { backend.smsCode("13900000009") != null }
        // idleFor moves the main looper's clock forward 61 s, so the countdown that blocks a
        // resend runs out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61)) // the resend countdown runs out
        view.findViewById<EditText>(R.id.mobile_number).setText("1390000000")
        // With ten digits the send button stays disabled; the message names the case if it is not.
        assertFalse("ten digits", view.findViewById<View>(R.id.btn_send_code).isEnabled)
        view.findViewById<EditText>(R.id.mobile_number).setText("13900000009")
        view.findViewById<EditText>(R.id.sms_code).setText(backend.smsCode("13900000009"))
        view.findViewById<View>(R.id.ok).performClick()
        waitFor("binding") { confirmed != null }
        assertEquals("13900000009", confirmed)
        // Read through AppApiProvider, the tenant gateway, so the change is checked where the
        // member's data lives.
        assertEquals("13900000009", runBlocking { AppApiProvider.getInstance().getUserInfo() }.data?.mobile)
    }

    // ---- WeChat Pay, mini-program and messages from WeChat

    private inline fun <reified T : Any> collect(): MutableList<T> {
        val seen = mutableListOf<T>()
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            EventBus.getFlow(T::class.java.simpleName).collect { if (it is T) seen += it }
        }
        return seen
    }

    @Test
    fun payAndMiniProgramResultsReachTheApp() {
        val paid = collect<WechatPayEvent>()
        val mp = collect<WechatMpEvent>()
        // Each call builds a PayResp with the given error code and delivers it to a new
        // WXPayEntryActivity.
        fun pay(err: Int) = Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWechat(WXPayEntryActivity::class.java,
            Bundle().also { PayResp().apply { errCode = err; prepayId = "wx-prepay-1" }.toBundle(it) })).setup()
        // The successful payment produces no toast to assert; it is checked through the event list
        // below.
        pay(BaseResp.ErrCode.ERR_OK)
        pay(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertTrue(toasted("支付取消"))
        pay(BaseResp.ErrCode.ERR_COMM)
        assertTrue(toasted("支付失败，请稍后再试"))

        Robolectric.buildActivity(WXEntryActivity::class.java, fromWechat(WXEntryActivity::class.java,
            Bundle().also { WXLaunchMiniProgram.Resp().apply { errCode = 0; extMsg = "{\"paid\":1}" }.toBundle(it) })).setup()
        // Waits until one payment event and one mini-program event have been collected.
        waitFor("the events") { paid.size == 1 && mp.size == 1 }
        assertEquals("{\"paid\":1}", mp[0].extra)
    }

    @Test
    fun aMessageFromWechatSwitchesTenantAndRestartsFromSplash() {
        val tenants = backend.tenantIds
        // The app starts in the first tenant, so the message below has a different tenant to
        // switch to.
        TenantConfigManager.saveTenant(TenantInfo.fromExtra(
            QrCodeEnvExtra(tenants[0], backend.gatewayUrl(tenants[0]), "A", null)), sendNotification = false)
        // The tenant JSON the message carries for the second tenant, with its gateway URL.
        val extra = "{\"tenantId\":\"${tenants[1]}\",\"host\":\"${backend.gatewayUrl(tenants[1])}\",\"tenantName\":\"B\",\"tenantLogo\":null}"
        // That JSON is Base64-encoded into the extra field of the outer message, whose whole text
        // is later expected as the pending link.
        val ext = "{\"type\":\"coupons\",\"extra\":\"${Base64.getEncoder().encodeToString(extra.toByteArray())}\"}"
        val req = ShowMessageFromWX.Req().apply { message = WXMediaMessage(WXAppExtendObject()).apply { messageExt = ext } }
        // The message reaches the entry activity as a ShowMessageFromWX request carrying the text
        // in messageExt.
        Robolectric.buildActivity(WXEntryActivity::class.java, fromWechat(WXEntryActivity::class.java, Bundle().also { req.toBundle(it) })).setup()
        assertEquals(tenants[1], TenantConfigManager.getValidCurrentTenant()?.tenantId)
        assertEquals(ext, DeepLinkManager.pendingLink)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity!!.component!!.className)
    }

    // ---- session expiry on the tenant gateway (the center server's refresh and re-login are in NetworkTest)

    @Test
    fun anExpiredTenantTokenIsRefreshedAndAFailedRefreshAsksToLogInAgain() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The screen is pushed onto the activity stack so the re-login dialog has an activity to
        // show in.
        ActivityStack.pushActivity(screen)
        enterTenant()
        val old = UserManager2.getUser().token!!.accessToken!!
        // The backend now refuses the current access token, so the next gateway call has to
        // refresh.
        backend.expireAccessToken(old)
        val gateway = AppApiProvider.getInstance()
        // Code 0 means the call succeeded after the refresh; the next line checks the access token
        // really changed.
        assertEquals(0, runBlocking { gateway.getBannerList(101) }.code)
        assertTrue(old != UserManager2.getUser().token?.accessToken)

        // another device refreshes with the same refresh token: the app's pair stops working
        synchronized(backend.state) { backend.state.refresh(UserManager2.getUser().token!!.refreshToken, "tenant", "1001") }
        Thread.sleep(2100) // a refresh within 2 s counts as done
        runBlocking { gateway.getBannerList(101) }
        // The second refresh fails, so the tenant session is dropped.
        assertFalse(UserManager2.isLogin())
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if the fragment under the tag is missing or not a CommDialog.
        val dialog = screen.supportFragmentManager.findFragmentByTag("comm_dialog") as CommDialog
        assertEquals("账号已过期或已登录到其他设备", dialog.content)
    }
}
