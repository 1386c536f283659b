package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * 渐显动画工厂类
 * 实现 BaseAnimation 接口，用于创建 View 的渐显动画
 * 通过修改 View 的 alpha 属性实现渐变效果
 *
 * @param startAlpha 动画开始时的初始透明度，范围 0.0-1.0，默认为 0.0（完全透明）
 */
class FadeAnimatorFactory(private val startAlpha: Float = 0f) : BaseAnimation {

    /**
     * 创建渐显动画
     * 使用 ObjectAnimator 对 View 的 alpha 属性进行动画
     *
     * @param view 需要应用动画的目标视图
     * @return 包含渐显动画的 Animator 数组
     */
    override fun animators(view: View): Array<Animator> {
        // 创建 ObjectAnimator，对 view 的 alpha 属性从 startAlpha 动画到 1.0（完全不透明）
        return arrayOf(ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            // 设置动画持续时间为 300 毫秒
            duration = 300
            // 设置插值器为线性插值器，实现匀速动画
            interpolator = LinearInterpolator()
        })
    }

    /**
     * The empty companion object gives extension functions a FadeAnimatorFactory.Companion
     * receiver.
     */
    companion object
}
