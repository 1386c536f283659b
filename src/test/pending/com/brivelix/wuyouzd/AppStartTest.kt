package com.brivelix.wuyouzd

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.brivelix.wuyouzd.comm.WechatManager
import com.meldatra.libbase.extensions.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App.onCreate (App from the manifest): critical init, then asyncInit only once privacy is agreed. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        // Looked up by name: App, InitService and AnalyticsManager come into the build once the comm managers,
        // LoginActivity and UserInfoBean they stand on compile (see src/build/excluded-sources.txt); until then
        // this test skips.
        private fun kotlinObject(name: String): Any? =
            runCatching { Class.forName(name).getField("INSTANCE").get(null) }.getOrNull()

        private val initService get() = kotlinObject("com.brivelix.wuyouzd.service.InitService")
        private val analytics get() = kotlinObject("com.brivelix.wuyouzd.comm.AnalyticsManager")

        @BeforeClass
        @JvmStatic
        fun appIsBuilt() {
            assumeTrue("App/InitService not in the build yet", initService != null && analytics != null)
        }
    }

    private fun call(obj: Any, method: String): Any? = obj.javaClass.getMethod(method).invoke(obj)

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(200) {
            if (cond()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun asyncInitRunsItsStepsOnlyAfterPrivacyIsAgreed() {
        assertEquals("App", ApplicationProvider.getApplicationContext<Application>().javaClass.simpleName)

        // App.onCreate ran without sp_privacy: asyncInit returned before queueing any step.
        assertNull(WechatManager.getApi())
        assertEquals(false, call(analytics!!, "getInitialized"))

        // The privacy dialog's agree writes the flag, then asyncInit runs again.
        MmkvStore.encodeBool("sp_privacy", true)
        call(initService!!, "asyncInit")
        waitFor("WeChat registered") { WechatManager.getApi() != null }
        waitFor("analytics initialised") { call(analytics!!, "getInitialized") == true }
    }
}
