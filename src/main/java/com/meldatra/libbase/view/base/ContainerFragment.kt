/*
 * Wraps a content fragment in a FrameLayout built in code, adding the subclass's fragment through
 * the child fragment manager when the view is created.
 */
package com.meldatra.libbase.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

abstract class ContainerFragment : Fragment() {

    abstract fun createContentFragment(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 创建包装 Fragment 的 FrameLayout
        val frameLayout = FrameLayout(requireContext()).apply {
            id = android.R.id.content  // 使用系统默认的 ID，用于 Fragment 添加
        }

        // 动态添加内容 Fragment
        val transaction = childFragmentManager.beginTransaction()
        // After recreation the child manager has already restored the content fragment, so a new
        // one is added only when none is found, which avoids duplicates.
        if (childFragmentManager.findFragmentById(android.R.id.content) == null) {
            transaction.add(android.R.id.content, createContentFragment())
        }
        transaction.commitAllowingStateLoss()

        return frameLayout
    }
}
