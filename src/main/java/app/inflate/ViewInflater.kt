package app.inflate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 视图填充扩展函数
 * @param layoutResId 布局资源ID
 * @return 填充后的视图对象
 */

fun ViewGroup.getItemView(layoutResId: Int): View {
    // With attachToRoot false, the parent only supplies layout params and the view is not added.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
