/*
 * Tests the feedback, settings, about, ads, permissions, customer-service, font, log-report and
 * account-deletion screens end to end against a BackendStub that the whole class shares. @Before
 * only resets the managers to logged out, so each test logs in and enters a tenant itself when it
 * needs to, and then checks both the UI and what the stub recorded. Screens are built with
 * Robolectric, and intents are read from each activity's shadow and started by hand through follow
 * and nextStarted. Helpers lay out RecyclerViews at a fixed size, find dialogs among the
 * fragments, answer the picture picker by calling its callback, and send real touch events where a
 * click alone is not enough.
 */
package com.brivelix.wuyouzd

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiProvider
import app.api.ApiServiceProvider
import app.api.AppUrls
import com.brivelix.wuyouzd.bean.request.BaseReq
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.bean.request.WechatLoginReq
import com.brivelix.wuyouzd.comm.ConfigManager
import com.brivelix.wuyouzd.comm.StoreInfoCache
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.DialogCommBinding
import com.brivelix.wuyouzd.databinding.DialogTipBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixWebActivity
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.ui.activity.mine.AboutUsActivity
import com.brivelix.wuyouzd.ui.activity.mine.AdManagerActivity
import com.brivelix.wuyouzd.ui.activity.mine.CustomerServiceActivity
import com.brivelix.wuyouzd.ui.activity.mine.FeedbackActivity
import com.brivelix.wuyouzd.ui.activity.mine.FeedbackDetailActivity
import com.brivelix.wuyouzd.ui.activity.mine.FeedbackListActivity
import com.brivelix.wuyouzd.ui.activity.mine.LogoffTipActivity
import com.brivelix.wuyouzd.ui.activity.mine.SystemPermissionActivity
import com.brivelix.wuyouzd.ui.activity.mine.SystemSettingActivity
import com.brivelix.wuyouzd.ui.activity.others.ImagePreviewActivity
import com.brivelix.wuyouzd.ui.activity.others.LogReportActivity
import com.brivelix.wuyouzd.ui.activity.setting.FontSettingActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.ui.dialog.TipDialog
import com.brivelix.wuyouzd.ui.dialog.UpdateDialog
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.meldatra.libbase.extensions.MmkvStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendStub
import util.FontScales
import util.StorageUtil
import java.io.File
import java.time.Duration

/** Feedback, system settings and the account screens under them. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    companion object {
        /**
         * One stub per class, kept in the companion, so users, feedback and objects stay on it
         * from one test to the next. This is why the deletion tests each use a mobile number that
         * no other test uses.
         */
        val backend: BackendStub by lazy {
            BackendStub.start(0).also { System.setProperty("brivelix.centerBaseUrl", it.baseUrl) }
        }
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val api get() = ApiServiceProvider.getInstance()
    /**
     * Controllers of the screens this test opened, destroyed in closeScreens.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun freshInstall() {
        // Sets the stub back to an up-to-date version, because
        // settingsEntriesCheckUpdateAndHiddenRows raises it to 1300 on the shared stub.
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1000)
        MmkvStore.encodeBool("sp_privacy", true)
        UserManager.clearUser()
        UserManager2.logoutAllTenants()
        TenantConfigManager.clearAll()
        // each test is a new app process, with the clock at its start: PictureSelector's double-tap guard starts afresh
        DoubleUtils::class.java.getDeclaredField("lastClickTime").also { it.isAccessible = true }.setLong(null, 0L)
    }

    @After
    fun closeScreens() {
        // runCatching lets the remaining screens still be torn down when one of them throws while
        // it is destroyed.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        MmkvStore.encodeBool("sp_privacy", false) // the next test's App then starts no SDK threads (asyncInit) that outlive it
    }

    /**
     * 300 rounds of 20 ms looper time and 20 ms real sleep, about 6 s in all, long enough for
     * uploads and stub round trips on other threads.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The code is sent first because backend.smsCode reads the code the stub issued for that
     * number. The stored token is what makes the getUserInfo call return this user.
     */
    private fun logIn(mobile: String) = runBlocking {
        api.sendSmsCode(SendSmsReq("1", mobile))
        UserManager.updateToken(api.smsLogin(LoginReq(mobile, backend.smsCode(mobile))).data!!)
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    /**
     * Runs after logIn. It fails if the user is not bound to tenantId, then stores the tenant and
     * signs UserManager2 in with the tenant token.
     */
    private fun enterTenant(tenantId: String) = runBlocking {
        val tenant = api.bindTenantList().data!!.first { it.tenantId == tenantId }
        val token = api.tenantAuth(TenantAuthReq(tenantId, null)).data!!
        TenantConfigManager.saveTenant(tenant, sendNotification = false)
        UserManager2.updateToken(token, false)
        UserManager2.login(token, AppApiProvider.getInstance().getUserInfo().data)
    }

    /**
     * With no intent, it builds an explicit one for cls, so a screen opened straight from a test
     * still gets a component.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).also { opened += it }.setup().get()

    /** The screen [from] asked for, started as Android would start it. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        // Takes the next queued intent, checks its target class, and starts the screen with that
        // intent so its extras arrive as the app sent them.
        waitFor("${cls.simpleName} to start") { next = shadowOf(from).nextStartedActivity; next != null }
        assertEquals(cls.name, next!!.component!!.className)
        return start(cls, next)
    }

    private fun nextStarted(from: Activity): Intent {
        var next: Intent? = null
        waitFor("an activity to start") { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Depth-first, so texts come back in child order; EditTexts and Buttons are TextViews and are
     * included.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * True if a toast with exactly this text was shown during the test, whether or not it is still
     * on screen.
     */
    private fun toasted(text: String) = ShadowToast.showedToast(text)

    /**
     * The first attached fragment of type D, or null when none is shown.
     */
    private inline fun <reified D : DialogFragment> FragmentActivity.dialog(): D? =
        supportFragmentManager.fragments.filterIsInstance<D>().firstOrNull()

    private fun FragmentActivity.confirmCommDialog() {
        // The dialog's view is created only after its fragment transaction runs, so the binding
        // waits for it; the right-hand button is the one these tests use to confirm.
        waitFor("the prompt") { dialog<CommDialog>()?.view != null }
        DialogCommBinding.bind(dialog<CommDialog>()!!.requireView()).btnRight.performClick()
    }

    private fun RecyclerView.layOut() {
        // Without a window the list never lays itself out. An exact 1080×4000 size makes it bind
        // holders for every item that fits.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun RecyclerView.item(position: Int): View {
        layOut()
        // findViewHolderForAdapterPosition is null for a position that was not laid out, so an
        // item beyond the 4000 px height fails here.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the picture tile at [position] of the feedback grid (a while after the last tap: the picker ignores double taps). */
    private fun FeedbackActivity.tapTile(position: Int, id: Int = R.id.picture) {
        // One second of looper time between taps, together with lastClickTime reset in @Before,
        // keeps PictureSelector's double-tap guard from swallowing the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.rvList.item(position).findViewById<View>(id).performClick()
    }

    /** What PictureSelector hands back when the user picks [files] in its gallery. */
    private fun pick(from: Activity, vararg files: File) {
        // Tapping an add tile must have opened the picker. Instead of driving its gallery, the
        // result listener is called with the files, the same way the picker reports a selection.
        assertEquals(PictureSelectorSupporterActivity::class.java.name, nextStarted(from).component!!.className)
        val picked = ArrayList(files.map { f -> LocalMedia.create().apply { path = f.absolutePath; realPath = f.absolutePath; mimeType = "image/jpeg" } })
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(picked)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Deterministic contents: byte i is (i*31 + name length) cut to a byte, so for "a.jpg" byte 1
     * is 36. The uploaded objects can then be compared byte for byte.
     */
    private fun photo(name: String, size: Int): File =
        File(app.cacheDir, name).apply { writeBytes(ByteArray(size) { (it * 31 + name.length).toByte() }) }

    // ---- feedback

    @Test
    fun feedbackWithTwoImagesReachesTheBackendAndShowsInTheList() {
        logIn("13800000001")
        enterTenant("1001")
        val screen = start(FeedbackActivity::class.java)
        screen.binding.content.setText("字太小了，看不清")
        screen.binding.mobile.setText("13800000001")
        val photos = listOf(photo("a.jpg", 2048), photo("b.jpg", 4096))
        screen.tapTile(0)
        pick(screen, *photos.toTypedArray())
        // Two pictures plus the add tile.
        assertEquals(3, screen.pictureAdapter.itemCount)
        screen.binding.submit.performClick()

        waitFor("the thank-you dialog") { screen.dialog<TipDialog>()?.view != null }
        // The stub adds feedback to the end of the tenant's list, so last() is this submission.
        // Its image field holds the uploaded object keys, joined with commas.
        val feedback = backend.state.tenants["1001"]!!.getAsJsonArray("feedback").last().asJsonObject
        assertEquals("字太小了，看不清", feedback["description"].asString)
        val keys = feedback["image"].asString.split(",")
        assertEquals(2, keys.size)
        // Keys are zipped with the photos in the order they were picked, so this checks both the
        // upload order and the content under the feedback bucket.
        keys.zip(photos).forEach { (key, file) -> assertArrayEquals(file.readBytes(), backend.objectBytes("/wuyou-feedback/$key")) }
        // the dialog counts down and closes the page
        val btn = DialogTipBinding.bind(screen.dialog<TipDialog>()!!.requireView()).btn
        // The button shows the countdown text, and when it runs out the page finishes without any
        // further tap.
        assertTrue(btn.text.startsWith("关闭"))
        waitFor("the page to close") { screen.isFinishing }

        val list = start(FeedbackListActivity::class.java)
        waitFor("the record") { texts(list.binding.listRecycler).contains("字太小了，看不清") }
        list.binding.listRecycler.item(0).performClick()
        val detail = follow(list, FeedbackDetailActivity::class.java)
        waitFor("the detail") { detail.binding.contentText.text.toString() == "字太小了，看不清" }
        assertEquals("待处理", detail.binding.statusText.text.toString())
        waitFor("the images") { detail.binding.imagesRecycler.adapter!!.itemCount == 2 }
        // The second image. Its preview must receive the second uploaded key, so the detail screen
        // keeps the upload order.
        detail.binding.imagesRecycler.item(1).performClick()
        val preview = nextStarted(detail)
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(keys[1], preview.getStringExtra("imageUrl"))
        val shown = start(ImagePreviewActivity::class.java, preview)
        // The photo view reacts to touch gestures, so a real down and up pair is sent instead of
        // performClick.
        tap(shown.binding.photoView)
        waitFor("the preview to close") { shown.isFinishing } // a single tap, once it can't be a double tap
    }

    @Test
    fun aPictureThatCannotBeUploadedStopsTheFeedback() {
        logIn("13800000001")
        enterTenant("1001")
        val before = backend.state.tenants["1001"]!!.getAsJsonArray("feedback").size()
        val screen = start(FeedbackActivity::class.java)
        screen.binding.content.setText("图片发不出去")
        screen.binding.mobile.setText("13800000001")
        val gone = photo("gone.jpg", 100)
        screen.tapTile(0)
        pick(screen, gone)
        // The file disappears between picking and sending, so the upload fails. The page must then
        // stay open with no thank-you dialog and no new record on the stub.
        gone.delete() // removed from the phone after picking
        screen.binding.submit.performClick()
        waitFor("the failure") { ShadowToast.getTextOfLatestToast()?.startsWith("upload user fail error") == true }
        assertFalse(screen.isFinishing)
        assertNull(screen.dialog<TipDialog>())
        assertEquals(before, backend.state.tenants["1001"]!!.getAsJsonArray("feedback").size())
    }

    @Test
    fun feedbackFormIsCheckedBeforeSending() {
        logIn("13800000001")
        enterTenant("1001")
        val before = backend.state.tenants["1001"]!!.getAsJsonArray("feedback").size()
        val screen = start(FeedbackActivity::class.java)
        // Content made only of spaces counts as empty.
        screen.binding.content.setText("   ")
        screen.binding.mobile.setText("13800000001")
        screen.binding.submit.performClick()
        assertTrue(toasted("请输入反馈内容"))
        screen.binding.content.setText("好用")
        // Seven digits are rejected as a phone number.
        screen.binding.mobile.setText("1380000")
        screen.binding.submit.performClick()
        assertTrue(toasted("请输入正确的手机号"))
        // Idles for a while so that any request sent in error would reach the stub before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(before, backend.state.tenants["1001"]!!.getAsJsonArray("feedback").size())
    }

    @Test
    fun upToNinePicturesThenTheAddTileGoes() {
        logIn("13800000001")
        enterTenant("1001")
        val screen = start(FeedbackActivity::class.java)
        val adapter = screen.pictureAdapter
        screen.tapTile(0)
        pick(screen, *(1..8).map { photo("p$it.jpg", 10) }.toTypedArray())
        // Nine slots in all: after eight pictures, the add tile is still the ninth.
        assertEquals(9, adapter.itemCount) // eight and the add tile
        assertEquals("ITEM_ADD", adapter.data.last())
        // Position 8 is the add tile; a ninth picture fills the grid, and the add tile is removed.
        screen.tapTile(8)
        pick(screen, photo("p9.jpg", 10))
        assertEquals(9, adapter.itemCount)
        assertFalse(adapter.data.contains("ITEM_ADD"))
        // Deleting picture 0 leaves eight, and the add tile comes back at the end.
        screen.tapTile(0, R.id.delete)
        assertEquals(listOf(8, "ITEM_ADD"), listOf(adapter.data.count { it != "ITEM_ADD" }, adapter.data.last()))
    }

    // ---- system settings

    @Test
    fun logoutReturnsToALoggedOutMineTab() {
        logIn("13800000001")
        enterTenant("1001")
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_mine).performClick()
        waitFor("the user's Mine tab") { texts(main.window.decorView).contains("张阿姨") }
        main.findViewById<View>(R.id.system_setting).performClick()
        val settings = follow(main, SystemSettingActivity::class.java)
        assertEquals(View.VISIBLE, settings.binding.accountLogout.visibility)
        // Read before logging out, because logout clears the stored token; the stub is then asked
        // whether this exact token was revoked.
        val token = UserManager.userBean.token!!.accessToken
        settings.binding.accountLogout.performClick()
        settings.confirmCommDialog()
        waitFor("logged out") { settings.isFinishing }
        assertTrue(toasted("退出成功"))
        assertFalse(UserManager.isLogin())
        assertTrue(backend.state.tokens[token]!!.revoked)
        // The main screen stays open underneath, and its Mine tab must switch to the logged-out
        // view without being reopened.
        waitFor("the logged-out Mine tab") { texts(main.window.decorView).contains("去登录/注册") }
    }

    @Test
    fun deleteAccountDeactivatesTheUser() {
        // A number used only here, because the user is removed from the shared stub.
        logIn("13900000015")
        val settings = start(SystemSettingActivity::class.java)
        settings.binding.accountLogoff.performClick()
        settings.confirmCommDialog()
        waitFor("deleted") { settings.isFinishing }
        assertTrue(toasted("注销成功"))
        assertNull(backend.state.userByMobile("13900000015"))
        assertFalse(UserManager.isLogin())
    }

    @Test
    fun settingsEntriesCheckUpdateAndHiddenRows() {
        // No login in this test, so the account rows must be hidden.
        val settings = start(SystemSettingActivity::class.java)
        // logged out: no account buttons
        assertEquals(View.GONE, settings.binding.accountLogout.visibility)
        assertEquals(View.GONE, settings.binding.accountLogoffLayout.visibility)
        settings.binding.version.performClick()
        waitFor("the up-to-date toast") { toasted("当前已经是最新版本~") }
        // Above the app's version, so the second check shows the update dialog instead of the
        // toast.
        backend.state.seed.getAsJsonObject("update").addProperty("latestVersionCode", 1300)
        settings.binding.version.performClick()
        waitFor("the update dialog") { settings.dialog<UpdateDialog>() != null }

        mapOf(settings.binding.aboutUs to AboutUsActivity::class.java, settings.binding.permissions to SystemPermissionActivity::class.java,
            settings.binding.fontSetting to FontSettingActivity::class.java, settings.binding.contactUs to CustomerServiceActivity::class.java,
            settings.binding.adManager to AdManagerActivity::class.java, settings.binding.privacyCollect to BriveLixWebActivity::class.java
        ).forEach { (row, screen) ->
            row.performClick()
            // Each row's intent is taken off the queue before the next click, so every row is
            // matched to its own screen.
            assertEquals(screen.name, nextStarted(settings).component!!.className)
        }

        // the hidden rows: H5 base URL and proxy
        settings.binding.h5HostLayout.performClick()
        // An accepted address becomes the H5 base URL at once.
        answerInput("http://h5.test.example/")
        assertEquals("http://h5.test.example/", AppUrls.getBaseUrl())
        settings.binding.proxyLayout.performClick()
        // Text with no port is rejected, and the toast reports it.
        answerInput("no-port")
        assertTrue(toasted("App proxy set failed, please input a valid address."))
    }

    /** Types [text] into the latest input dialog and presses OK. */
    private fun answerInput(text: String) {
        // ShadowAlertDialog keeps the dialog shown most recently; the first EditText in its tree
        // receives the text before OK is pressed.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        findEdit(dialog.window!!.decorView)!!.setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs whatever the OK handler posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findEdit(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findEdit(v.getChildAt(it)) }
        else -> null
    }

    // ---- about us, ads, permissions, customer service

    private fun loadAppConfig() = runBlocking { ConfigManager.saveAppConfig(api.getAppConfig(BaseReq()).data) }

    @Test
    fun aboutUsShowsTheAppsFactsAndOpensItsPages() {
        // The about screen reads version, ICP and contact details from the stored app config, so
        // the config is loaded before the screen starts.
        loadAppConfig()
        val about = start(AboutUsActivity::class.java)
        assertEquals("版本号（v1.2.8）", about.binding.version.text.toString())
        assertTrue(about.binding.icpInfo.text.startsWith("ICP备案号"))
        assertEquals("联系方式：service@wuyou.example", about.binding.contact.text.toString())
        assertEquals(View.VISIBLE, about.binding.contact.visibility)
        clickSpan(about.binding.privacy, "隐私政策")
        val page = nextStarted(about)
        assertEquals(BriveLixWebActivity::class.java.name, page.component!!.className)
        assertEquals("隐私政策", page.getStringExtra("title"))
        assertTrue(page.getStringExtra("url")!!.contains("privacy-policy"))
    }

    /** What LinkMovementMethod does when the user taps the link text [label] in [view]. */
    private fun clickSpan(view: TextView, label: String) {
        // The cast fails if the text has no spans. The span under the label's first character must
        // be the only one there, or single() throws.
        val text = view.text as android.text.Spanned
        val at = text.indexOf(label)
        text.getSpans(at, at + 1, android.text.style.ClickableSpan::class.java).single().onClick(view)
    }

    @Test
    fun personalisedAdsSwitchIsReadByTheAdSdks() {
        val screen = start(AdManagerActivity::class.java)
        val switch = screen.binding.personalAdSwitch
        // The switch is on when nothing has been stored yet.
        assertTrue(switch.isChecked)
        tap(switch)
        assertFalse(ConfigManager.isPersonalAdEnabled())
        // The ad SDK's privacy config is read straight after the tap, so the stored choice must
        // already be in place by then.
        assertFalse(ads.AmpsManager.PrivacyConfig().isSupportPersonalized())
        // reopened, the screen shows the stored choice
        assertFalse(start(AdManagerActivity::class.java).binding.personalAdSwitch.isChecked)
    }

    private fun tap(v: View) {
        // Down at t and up 50 ms later at the same point, a plain tap for views that handle
        // touches themselves; idle then runs any click the view posted.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun permissionRowsOpenTheSystemAppSettings() {
        val screen = start(SystemPermissionActivity::class.java)
        // Lays out the list first, so that item(0) finds a bound holder.
        screen.binding.rvList.layOut()
        assertTrue(screen.binding.rvList.adapter!!.itemCount > 0)
        screen.binding.rvList.item(0).performClick()
        val next = nextStarted(screen)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.action)
        // The row opens the system details page for this app's package.
        assertEquals("package:${app.packageName}", next.dataString)
    }

    @Test
    fun customerServiceCopiesTheEmailAndOpensTheStoreAgent() {
        logIn("13800000001")
        enterTenant("1001")
        loadAppConfig()
        val screen = start(CustomerServiceActivity::class.java)
        screen.binding.emailCopy.performClick()
        assertEquals("service@wuyou.example", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertTrue(toasted("复制成功"))
        // No store is cached yet. Opening the main screen's Mine tab loads the member's store into
        // StoreInfoCache, and a new instance of the screen then shows the row.
        assertEquals(View.GONE, screen.binding.wechatServiceLayout.visibility) // no store known yet

        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_mine).performClick()
        waitFor("the member's store") { StoreInfoCache.getCurrentStoreInfo() != null }
        val again = start(CustomerServiceActivity::class.java)
        assertEquals(View.VISIBLE, again.binding.wechatServiceLayout.visibility)
        again.binding.wechatService.performClick()
        val page = nextStarted(again)
        assertEquals(BriveLixX5WebActivity::class.java.name, page.component!!.className)
        assertTrue(page.extras.toString().contains("https://mall.wuyou.example/1001/store/2001"))
    }

    // ---- font size

    @Test
    fun largestFontRestartsTheMainScreenWithLargerText() { // logged out: the toolbar's 保存 asks for no login
        val before = start(MainActivity::class.java)
        // The pixel size of 16sp before the scale changes, kept for comparison with the restarted
        // screen.
        val normalPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, before.resources.displayMetrics)
        val screen = start(FontSettingActivity::class.java)
        screen.binding.extraLargeLayout.performClick()
        assertEquals(View.VISIBLE, screen.binding.extraLargeCheck.visibility)
        screen.binding.toolBar.getRightTextView().performClick()
        val next = nextStarted(screen)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The save starts MainActivity with CLEAR_TASK and finishes the font screen, so the
        // restarted screen is the only one with the new scale.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
        val after = start(MainActivity::class.java, next)
        // The extra-large choice gives a font scale of 1.3, so 16sp now takes more pixels than
        // before.
        assertEquals(1.3f, after.resources.configuration.fontScale)
        assertTrue(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, after.resources.displayMetrics) > normalPx)
        // Puts the stored scale back to NORMAL after the checks.
        FontScales.save(FontScales.FontScale.NORMAL)
    }

    // ---- log report

    @Test
    fun logReportUploadsTheZippedLogs() {
        logIn("13800000001")
        enterTenant("1001")
        // the app has been logging since it started (LogHelper's files, written by xlog's own thread)
        waitFor("the app's log file") { File(StorageUtil.getDir(app, "log"), "xlog").listFiles()?.isNotEmpty() == true }
        val screen = start(LogReportActivity::class.java)
        assertTrue(screen.binding.deviceInfoText.text.contains("Android ID"))
        screen.binding.submitText.performClick()
        waitFor("the result") { screen.binding.deviceInfoText.text.contains("日志上报结果") }
        assertTrue(screen.binding.deviceInfoText.text.toString(), screen.binding.deviceInfoText.text.contains("上报成功"))
        // Stub threads write objects, so the keys are read under the state's lock; one zip under
        // the log upload prefix is enough.
        assertTrue(synchronized(backend.state) { backend.state.objects.keys.any { it.startsWith("/wuyou-feedback/user/log/") && it.endsWith(".zip") } })
    }

    // ---- account deletion with verification

    @Test
    fun accountDeletionVerifiedBySms() {
        logIn("13900000022")
        val screen = start(LogoffTipActivity::class.java)
        // Loading the points confirms the page has its data before the buttons are tried.
        waitFor("the points to lose") { screen.binding.tvPoints.text.toString() == "0积分" }
        assertEquals(View.GONE, screen.binding.layoutQuan.visibility) // no tenant: no coupons
        assertEquals(View.GONE, screen.binding.layoutVerify.layoutWechat.visibility)
        screen.binding.tvConfirm.performClick()
        // Without the agreement ticked, confirm only shows a toast, and the verification panel
        // stays hidden.
        assertTrue(toasted("请先阅读并同意注销须知"))
        screen.binding.cbAgreement.isChecked = true
        screen.binding.tvConfirm.performClick()
        val verify = screen.binding.layoutVerify
        assertEquals(View.VISIBLE, verify.root.visibility)
        verify.getCode.performClick()
        waitFor("the SMS code") { backend.smsCode("13900000022") != null }
        // A code that does not match: the stub refuses it, and the user must still exist
        // afterwards.
        verify.authCode.setText("000000")
        verify.btnConfirmPhone.performClick()
        waitFor("the wrong-code answer") { ShadowToast.getTextOfLatestToast()?.contains("验证码") == true }
        assertTrue(backend.state.userByMobile("13900000022") != null)
        // The code the stub issued for this number deletes the account.
        verify.authCode.setText(backend.smsCode("13900000022"))
        verify.btnConfirmPhone.performClick()
        waitFor("deleted") { backend.state.userByMobile("13900000022") == null }
        waitFor("the page to close") { screen.isFinishing }
        assertFalse(UserManager.isLogin())
    }

    @Test
    fun accountWithoutAPhoneIsDeletedAfterWechatVerification() {
        runBlocking {
            // A WeChat login with no phone number, so the verification panel offers only the
            // WeChat step.
            val token = api.socialAppLogin(WechatLoginReq(backend.wechatCode("wx-openid-logoff", "新用户"))).data!!
            UserManager.updateToken(token)
            UserManager.onLogin(token, api.getUserInfo().data!!)
        }
        // Read before deletion, because logoff clears UserManager; the stub is then checked by id.
        val id = UserManager.userBean.userInfo!!.id!!
        val screen = start(LogoffTipActivity::class.java)
        screen.binding.cbAgreement.isChecked = true
        screen.binding.tvConfirm.performClick()
        val verify = screen.binding.layoutVerify
        assertEquals(View.GONE, verify.layoutPhone.visibility)
        verify.btnConfirmWechat.performClick()
        waitFor("the page to close") { screen.isFinishing }
        assertNull(backend.state.user(id))
        assertFalse(UserManager.isLogin())
    }
}
