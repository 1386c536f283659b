/*
 * Hosts fragments in a FrameLayout that takes the android.R.id.content id, after styling the
 * status and navigation bars through ImmersionBar. Subclasses supply the first fragment through
 * createFragment. When the activity is recreated, the fragment restored by the fragment manager is
 * reused instead, and currentFragment is set in either case.
 */
package com.meldatra.libbase.view.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.meldatra.libbase.R

abstract class ContainerActivity : AppCompatActivity() {
    lateinit var currentFragment: Fragment

    abstract fun createFragment(): Fragment

    open fun getNavigationBarColor(): Int {
        return R.color.navigationBarColor
    }

    open fun getStatusBarColor(): Int {
        return R.color.statusBarColor
    }

    open fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(getStatusBarColor())
            .navigationBarColor(getNavigationBarColor())
            .fitsSystemWindows(true)
            .statusBarDarkFont(
                true
            )
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 创建一个 FrameLayout 作为根布局
        val containerView = FrameLayout(this).apply {
            id = android.R.id.content
        }

        // 设置内容视图
        setContentView(containerView)

        setupStatusBar()

        // Only a saved state can hold a restored fragment; reusing it keeps a second fragment from
        // being added on top of the one the system recreated.
        val restored = savedInstanceState?.let { supportFragmentManager.findFragmentById(android.R.id.content) }
        if (restored != null) currentFragment = restored else showFragment(createFragment())
    }


    /**
     * This adds rather than replaces, so each call stacks another fragment in the container and
     * currentFragment refers to the latest one.
     */
    fun showFragment(fragment: Fragment) {
        currentFragment = fragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(android.R.id.content, fragment)
        transaction.commitAllowingStateLoss() // 避免状态丢失异常
    }
}
