/*
 * Caches a view's binding in its tag so later calls reuse it.
 */
package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 为View绑定ViewBinding实例的扩展函数
 *
 * @param bind 绑定函数，接收View并返回ViewBinding对象
 * @return 绑定好的ViewBinding对象
 *
 * 该函数通过检查View是否已有关联的ViewBinding对象来避免重复绑定：
 * 如果View已有ViewBinding则直接返回，否则创建新的并关联到View上
 */
@Suppress("UNCHECKED_CAST")
fun <VB : ViewBinding> View.bindView(bind: (View) -> VB): VB {
    // An empty tag at key Integer.MIN_VALUE triggers bind, and the stored result is reused
    // afterwards.
    return getTag(Integer.MIN_VALUE) as? VB ?: bind(this).apply {
        setTag(Integer.MIN_VALUE, this)
    }
}
