/*
 * Supplies a SmartRefreshLayout pull-to-refresh header that loops a half-scale Lottie animation in
 * an 80dp box pushed down by a 20dp top margin. A drag starts the loop through onMoving. onFinish
 * posts a cancel for 500 ms later and hands the layout that same 500 ms delay, so the loop ends
 * when closing starts. The layout reads getView and getSpinnerStyle to place the header. The
 * remaining callbacks are empty, and horizontal drag and autoOpen return false.
 */
package com.brivelix.wuyouzd.ui.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import util.DensityUtils

@SuppressLint("RestrictedApi")
class BriveLixRefreshHeaderTopMargin(context: Context) : FrameLayout(context), RefreshHeader {
    /**
     * Set in init through initView, before any RefreshHeader callback can reach it.
     */
    private lateinit var animationView: LottieAnimationView

    init {
        initView()
    }

    private fun initView() {
        // Same setup as BriveLixRefreshHeader, with one difference: a 20dp top margin.
        animationView = LottieAnimationView(context).apply {
            layoutParams = LayoutParams(
                DensityUtils.dp2px(80f),
                DensityUtils.dp2px(80f)
            ).apply {
                gravity = Gravity.CENTER
                // With CENTER gravity, FrameLayout adds the full topMargin to the centred
                // position. So the animation sits 20dp lower than in BriveLixRefreshHeader, for
                // example at centre plus 20dp, not centre.
                topMargin = DensityUtils.dp2px(20f)
            }
            // 设置 Lottie 动画文件
            setAnimation("header_refresh/data.json")
            setImageAssetsFolder("header_refresh/images/")
            // Runs the animation at double its authored speed.
            speed = 2F
            repeatCount = ValueAnimator.INFINITE // 无限循环
            // 设置动画比例为50%
            scaleX = 0.5f
            // The half scale pivots on the view centre, so the drawn content is 40dp while the
            // 80dp box and its 20dp margin still decide layout.
            scaleY = 0.5f
        }

        // 将Lottie动画视图添加到当前布局中
        addView(animationView)
    }

    /**
     * Translate moves the header together with the pulled content.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * The layout attaches this FrameLayout directly.
     */
    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // 不需要实现颜色配置
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
        if (isDragging) {
            // playAnimation runs only while dragging and only when isAnimating is false.
            if (!animationView.isAnimating) {
                animationView.playAnimation();
            }
        }
    }

    /**
     * The 500 ms posted delay matches the 500 ms returned to the layout, which waits that long
     * before it closes the header.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // 延迟500毫秒后调用 playFinishAnimation
        postDelayed({
            // Runs on the view's handler, so the cancel happens on the UI thread after the delay.
            playFinishAnimation(this)
        }, 500)
        return 500 // 延迟返回时间
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    /**
     * Matches the empty onHorizontalDrag.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Returning false lets the layout handle auto-open itself.
     */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    companion object {
        // 刷新结束后延迟调用
        private fun playFinishAnimation(header: BriveLixRefreshHeaderTopMargin) {
            // Stops the infinite loop; the next drag restarts it, because isAnimating is then
            // false.
            header.animationView.cancelAnimation()
        }
    }
}
