package com.brivelix.wuyouzd

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.brivelix.wuyouzd.comm.AnalyticsManager
import com.brivelix.wuyouzd.comm.WechatManager
import com.brivelix.wuyouzd.service.InitService
import com.meldatra.libbase.extensions.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App.onCreate (App from the manifest): critical init, then asyncInit only once privacy is agreed. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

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
        assertEquals(false, AnalyticsManager.initialized)

        // The privacy dialog's agree writes the flag, then asyncInit runs again.
        MmkvStore.encodeBool("sp_privacy", true)
        InitService.asyncInit()
        waitFor("WeChat registered") { WechatManager.getApi() != null }
        waitFor("analytics initialised") { AnalyticsManager.initialized == true }
    }
}
