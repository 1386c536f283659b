/*
 * Inflates a binding's layout into this ViewGroup using the group's own context.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * 为ViewGroup提供通用的扩展函数，用于将布局文件通过ViewBinding方式inflate
 * @param inflate 绑定inflate操作的回调函数，接收LayoutInflater、ViewGroup和布尔值参数，返回对应的ViewBinding
 * @return 返回inflate后的ViewBinding实例
 */
fun ViewGroup.inflateBinding(
        inflate: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding
): ViewBinding {
    // Passing true attaches the inflated root to this group immediately.
    return inflate(LayoutInflater.from(context), this, true)
}
