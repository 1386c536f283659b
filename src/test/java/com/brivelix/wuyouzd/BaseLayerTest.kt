package com.brivelix.wuyouzd

import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.brivelix.wuyouzd.ui.activity.mine.SystemPermissionActivity
import com.meldatra.libbase.app.BaseApp
import com.meldatra.libbase.extensions.showMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import util.FontScales

// App itself is not in the build yet; BaseApp is the part of it that the base layer needs.
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class BaseLayerTest {

    @Test
    fun systemPermissionScreenListsThePermissionsAtTheChosenFontSizeAndBackCloses() {
        FontScales.save(FontScales.FontScale.LARGE)
        val activity = Robolectric.buildActivity(SystemPermissionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1.15f, activity.resources.configuration.fontScale)
        assertEquals("系统权限管理", activity.binding.toolbar.binding.title.text.toString())
        assertTrue(activity.binding.hint.text.startsWith("示例应用在特定场景"))
        val firstRow = activity.binding.rvList.getChildAt(0)
        assertEquals("位置信息", firstRow.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("用于为你匹配附近的门店和本地服务", firstRow.findViewById<TextView>(R.id.desc).text.toString())
        assertEquals(5, activity.binding.rvList.adapter!!.itemCount)

        firstRow.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:com.brivelix.wuyouzd", opened.dataString)

        activity.binding.toolbar.binding.back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMessageFromAWorkerThreadShowsAsAToast() {
        val worker = Thread { showMessage("网络异常") }
        worker.start()
        worker.join()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("网络异常", ShadowToast.getTextOfLatestToast())
    }
}
