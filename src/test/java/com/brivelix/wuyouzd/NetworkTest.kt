/*
 * Exercises the app's Retrofit providers end to end against a BackendStub started once for the
 * class on a free port. The class setup publishes the stub's URL as a system property before any
 * test touches ApiServiceProvider, so every client those providers build points at it. Tests share
 * login state through UserManager and UserManager2: logIn stores the user token and info, and
 * enterTenant stores the current tenant and its token. Tenant calls depend on both, so a test
 * calls logIn before enterTenant and enterTenant before any tenant endpoint.
 */
package com.brivelix.wuyouzd

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.api.ApiServiceProvider
import app.api.AppApiProvider
import com.brivelix.wuyouzd.bean.request.BaseReq
import com.brivelix.wuyouzd.bean.request.LoginReq
import com.brivelix.wuyouzd.bean.request.SendSmsReq
import com.brivelix.wuyouzd.bean.request.TenantAuthReq
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendStub

/** The app's Retrofit providers and interceptors against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    companion object {
        /**
         * Assigned in startBackend before any test runs, then read by every test and by
         * stopBackend.
         */
        private lateinit var stub: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Port 0 lets the stub bind whichever port is free, and its baseUrl then carries the
            // port it chose.
            stub = BackendStub.start(0)
            // read when the providers build their clients, which happens on their first use below
            System.setProperty("brivelix.centerBaseUrl", stub.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            stub.stop()
        }
    }

    /**
     * A getter rather than a stored field, so each use asks the provider for its current instance.
     */
    private val api get() = ApiServiceProvider.getInstance()

    /** Logs in with the SMS code the stand-in sent, as the phone login screen does. */
    private fun logIn(mobile: String = "13800000001") = runBlocking {
        // The stub keeps the code it sends to each mobile, so the next line can read it back with
        // smsCode; code 0 is the success code checked throughout.
        assertEquals(0, api.sendSmsCode(SendSmsReq("1", mobile)).code)
        // The !! fails the test at once if login returns no token.
        val token = api.smsLogin(LoginReq(mobile, stub.smsCode(mobile))).data!!
        UserManager.updateToken(token)
        // Runs after updateToken, so getUserInfo goes out already carrying the new token.
        UserManager.updateUserInfo(api.getUserInfo().data)
    }

    /** Authorises [tenantId] and makes it current, as AppVM.authTenant does. */
    private fun enterTenant(tenantId: String) = runBlocking {
        // first throws NoSuchElementException if the logged-in user is not bound to tenantId, so
        // logIn must run before this.
        val tenant = api.bindTenantList().data!!.first { it.tenantId == tenantId }
        val token = api.tenantAuth(TenantAuthReq(tenantId, null)).data!!
        TenantConfigManager.saveTenant(tenant, sendNotification = false)
        UserManager2.updateToken(token)
    }

    @Test
    fun appConfigComesFromTheCenterServer() {
        val resp = runBlocking { api.getAppConfig(BaseReq()) }
        assertEquals(0, resp.code)
        assertEquals("https://share.wuyou.example/app", resp.data?.shareLink)
    }

    @Test
    fun bannersComeFromTheCurrentTenantsGateway() {
        logIn()
        enterTenant("1001")
        // The two banner calls are identical except for the tenant entered before them, so
        // different titles can only come from the current tenant choosing the gateway.
        val first = runBlocking { AppApiProvider.getInstance().getBannerList(101) }.data!!.map { it.title }
        enterTenant("1002")
        val second = runBlocking { AppApiProvider.getInstance().getBannerList(101) }.data!!.map { it.title }
        assertTrue(first.contains("会员日特惠"))
        assertTrue(second.contains("书院开学季"))
        // This rules out the second tenant's list merely adding to the first's.
        assertFalse(second.contains("会员日特惠"))
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        logIn()
        val old = UserManager.userBean.token!!.accessToken!!
        // After this the stub rejects the token, so the next call can only come back with code 0
        // by refreshing it and retrying.
        stub.expireAccessToken(old)
        val resp = runBlocking { api.getTotalPoints() }
        assertEquals(0, resp.code)
        // A different stored access token shows that a refresh happened, rather than the stub
        // still accepting the old one.
        assertNotEquals(old, UserManager.userBean.token?.accessToken)
    }

    @Test
    fun aFailedRefreshLogsTheUserOutAndAsksToLogInAgain() {
        // Built before login, so that a screen exists to host the dialog the failed refresh shows.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        logIn()
        // the stand-in revokes every token of the user, refresh tokens included
        runBlocking { api.logout() }
        // a refresh within the last 2 s counts as done without asking the server
        Thread.sleep(2100)
        val resp = runBlocking { api.getTotalPoints() }
        // The 401 reaches the caller as the response code, not as an exception.
        assertEquals(401, resp.code)
        assertFalse(UserManager.isLogin())
        // The dialog is shown from posted main-thread work, so the looper is run before looking
        // for it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("comm_dialog") as CommDialog
        assertEquals("授权账号已失效，请先重新登录", dialog.content)
    }
}
