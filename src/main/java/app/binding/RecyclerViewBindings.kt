/*
 * Gives a ViewHolder the binding for its item view, built once per view.
 */
package app.binding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 为RecyclerView的ViewHolder提供通用扩展函数，用于将布局文件绑定到ViewBinding对象
 * @param bind 绑定函数，接收View参数并返回对应的ViewBinding对象
 * @return 返回对应的ViewBinding对象
 */
fun <VB : ViewBinding> RecyclerView.ViewHolder.bindViewHolder(
        bind: (View) -> VB
): VB {
    // Delegates to bindView, which caches the binding in a view tag.
    return itemView.bindView(bind)
}
