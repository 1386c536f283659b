/*
 * Shows a centred, fixed-width popup whose data arrives as a Parcelable in the fragment arguments,
 * and can preload a cover image so the image view is sized to match it. Callers build it with
 * newInstance and then call showWithCover or showDialog. showWithCover loads the cover through
 * Glide, stores the bitmap and then shows the dialog, and onViewCreated reads that stored bitmap
 * to size and fill the image view. Showing records the display time with PopupManager unless the
 * frequency is Every, and each resume posts an exposure event. Tapping the cover routes by jump
 * type to a web page or an activity, posts a click event and dismisses through
 * dismissAllowingStateLoss, the same path the close button uses, which also fires the dismiss
 * callback.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import app.resource.AnimationType
import com.brivelix.wuyouzd.bean.response.PopupWindowResp
import com.brivelix.wuyouzd.comm.PopupManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.databinding.DialogLiveBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.ui.activity.point.UserSignActivity
import com.brivelix.wuyouzd.ui.activity.video.VideoPlayActivity
import com.bumptech.glide.Glide
import com.meldatra.libbase.extensions.clipRoundCorners
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseFgDialog
import popup.FrequencyType
import enums.JumpType
import logging.LogHelper
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import appcontext.AppContextHolder
import util.DensityUtils

/**
 * 弹窗对话框
 *
 * 特点：
 * - 位置：屏幕正中间
 * - 关闭：点击关闭按钮或点击图片
 */
class BSPopupWindow : BaseFgDialog<DialogLiveBinding>(DialogLiveBinding::inflate) {

    companion object {
        /**
         * 创建弹窗实例
         * @param popupWindowResp 弹窗数据
         */
        fun newInstance(popupWindowResp: PopupWindowResp) =
            BSPopupWindow().apply {
                // The response travels in the arguments bundle so it survives fragment recreation;
                // readArguments throws if this key is absent, so instances must come from
                // newInstance.
                arguments = Bundle().apply {
                    putParcelable(KEY_POPUP_WINDOW, popupWindowResp)
                }
            }

        /**
         * 获取 Dialog 标签
         */
        fun getTag(): String = TAG

        private const val TAG = "BSPopupWindow"

        private const val KEY_POPUP_WINDOW = "key_popup_window"
    }

    /**
     * Set by the caller before showing; it is invoked only from the dismissAllowingStateLoss
     * override.
     */
    private var onDismiss: (() -> Unit)? = null

    /**
     * Dialog 关闭回调
     */
    fun setOnDismiss(callback: () -> Unit) {
        this.onDismiss = callback
    }

    /**
     * 封面图Bitmap
     */
    private var coverBitmap: Bitmap? = null

    /**
     * 数据对象
     */
    private val popupWindowResp by lazy(LazyThreadSafetyMode.NONE) { readArguments() }

    /**
     * Dialog宽度
     */
    private val dialogWidth =
        DensityUtils.dp(280) // 固定宽度280dp，适合正中间弹窗

    /**
     * These hooks are read by BaseFgDialog: the dialog is centred, its width is fixed at
     * dialogWidth and its height wraps the content.
     */
    override fun getDialogGravity(): Int = Gravity.CENTER

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogWidth(): Int = dialogWidth

    override fun getDialogStyleConfig(): AnimationType = AnimationType.ACPL

    /**
     * 显示Dialog
     */
    fun showDialog(manager: FragmentManager) {
        // Bookkeeping happens after show; the show time is saved only when the response has an id
        // and its frequency differs from Every's code, so Every popups leave no record.
        show(manager, "bs_popup_window")
        // 标记弹窗已显示
        popupWindowResp.id?.let { id ->
            if (popupWindowResp.frequency != FrequencyType.Every.code) {
                PopupManager.saveShowTime(id.toLong())
            }
        }
    }

    /**
     * 显示带封面的Dialog
     * 自动下载封面并按封面比例调整高度，封面链接无效则直接显示固定宽度Dialog
     */
    fun showWithCover(manager: FragmentManager) {
        val canProcess = popupWindowResp.preView?.startsWith("https://") ?: false
        if (!canProcess) {
            val realUrl = popupWindowResp.preView ?: ""
            LogHelper.logWarn(TAG, "弹窗封面链接错误，直接显示弹窗。url：$realUrl")
            showDialog(manager)
            return
        }
        val url = popupWindowResp.preView ?: ""
        // 有图片，尝试加载封面
        try {
            // The application context keeps the image request independent of any Activity; the
            // callback calls showDialog only while the manager's state is not saved or destroyed.
            Glide.with(AppContextHolder.getContext())
                .asBitmap()
                .load(url)
                .dontAnimate().into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Glide can deliver after the host has saved its state or been destroyed,
                        // and show would then throw IllegalStateException, so the popup is dropped
                        // instead.
                        if (manager.isStateSaved || manager.isDestroyed) return
                        // 保存Bitmap并显示Dialog
                        setCoverBitmap(resource)
                        // The bitmap must be stored before showDialog because onViewCreated runs
                        // after show and reads coverBitmap; in the reverse order the popup would
                        // appear without its cover.
                        showDialog(manager)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 占位图，什么都不做
                    }

                    // A failed download still shows the popup, with no cover, under the same state
                    // check as a successful one.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        if (manager.isStateSaved || manager.isDestroyed) return
                        // 加载失败也显示Dialog
                        showDialog(manager)
                    }
                })
        } catch (e: Exception) {
            // This catches only exceptions thrown synchronously while the request is built;
            // failures during the download arrive through onLoadFailed instead.
            LogHelper.logError(TAG, "Failed to load bs popup window cover image: ${e.message}")
            // 加载失败，直接显示固定宽度Dialog
            showDialog(manager)
        }
    }

    /**
     * 设置封面图Bitmap
     */
    private fun setCoverBitmap(bitmap: Bitmap) {
        this.coverBitmap = bitmap
    }

    /**
     * Both dismissal paths in this class come through here, so onDismiss runs after the close
     * button and after a cover tap with a known jump type.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        onDismiss?.let { it() }
    }

    /**
     * 读取 Arguments 中的 PopupWindowResp
     */
    private fun readArguments(): PopupWindowResp {
        val bundle = requireArguments()
        // Android 13 (TIRAMISU) adds the class-typed getParcelable overload; older releases need
        // the deprecated untyped form.
        val bean: PopupWindowResp? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(KEY_POPUP_WINDOW, PopupWindowResp::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(KEY_POPUP_WINDOW)
        }
        // Missing data is treated as a programming error and is thrown on the first access to
        // popupWindowResp, which is lazy and unsynchronized.
        return bean ?: throw IllegalArgumentException("LiveDialog arguments missing live room data")
    }

    override fun onResume() {
        super.onResume()
        // Exposure is posted on every resume, including returns from the background, and userId is
        // null when no user info is loaded.
        val userId = UserManager.userBean.userInfo?.id?.toString()
        EventBusUtils.post(AnalyticsEvent.PopupExpose(userId,popupWindowResp.id,popupWindowResp.name))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // coverBitmap is set only by showWithCover's success callback; without it the image view
        // keeps its layout size and gets no bitmap, but its click listener is still attached
        // below.
        coverBitmap?.let { bitmap ->
            // 计算缩放比例，限制最大高度
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            // Example: if dialogWidth were 840 px and the cover 800x1000, aspectRatio is 0.8 and
            // calculatedHeight is 1050; on a 2400 px screen with dp(100) at 300 px, the cap of
            // 2100 leaves 1050 unchanged, while a 400x2000 cover would give 4200 and be capped to
            // 2100.
            val aspectRatio = bitmapWidth.toFloat() / bitmapHeight.toFloat()

            // 固定宽度为280dp（已在getDialogWidth中定义），这里计算对应的高度
            val adjustedWidth = dialogWidth // 使用已定义的固定宽度280dp
            val calculatedHeight = (adjustedWidth / aspectRatio).toInt()

            // 限制最大高度，避免Dialog过高（屏幕高度减去100dp）
            val maxHeight =
                Math.abs((context?.resources?.displayMetrics?.heightPixels ?: DensityUtils.dp(400)) - DensityUtils.dp(100))
            // Only the height is capped; the width stays at dialogWidth.
            val adjustedHeight = calculatedHeight.coerceAtMost(maxHeight)

            // 调整ImageView尺寸
            val layoutParams = binding.liveCoverImage.layoutParams
            layoutParams.width = adjustedWidth
            layoutParams.height = adjustedHeight
            // Reassigning layoutParams requests a new layout so the changed size takes effect.
            binding.liveCoverImage.layoutParams = layoutParams

            // 设置图片
            binding.liveCoverImage.setImageBitmap(bitmap)

            // 应用圆角（圆角半径12dp）
            binding.liveCoverImage.clipRoundCorners(DensityUtils.dp(12).toFloat())
        }
        // 隐藏直播相关信息区域
        binding.livingLayout.setGone()

        // 设置图片点击事件（整个封面都可以点击）
        binding.liveCoverImage.setScaleClickListener { view1 ->
            handleJump(view,view1)
        }

        // 关闭按钮
        binding.close.setScaleClickListener { v ->
            onCloseClick(v)
        }
    }

    /**
     * 处理跳转
     */
    private fun handleJump(parent:View,view: View) {
        // Every matched branch, including None and those that only log a missing id or URL, falls
        // through to the click event and the dismissal below.
        when(popupWindowResp.jumpType){
            // H5链接
            JumpType.H5.code -> {
                val url = popupWindowResp.jumpUrl
                if (url != null && url.isNotBlank()) {
                    BriveLixX5WebActivity.openPageWithConfig(parent.context, url)
                } else {
                    LogHelper.logError(TAG, "PopupWindow jump url is null or empty. id:${popupWindowResp.id}")
                }
            }
            // 跳转课程详情页
            JumpType.CourseDetail.code -> {
                // jumpTo is parsed as a Long with -1 meaning absent, so a null jumpTo only logs an
                // error.
                val courseId = popupWindowResp.jumpTo?.toLong() ?: -1
                if (courseId != -1L) {
                    parent.context.startActivity(Intent(parent.context, CourseDetailActivity::class.java).apply {
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK; the other branches add it for the same reason.
                        if (parent.context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The id goes to the course screen as a one-entry bundle under the
                        // courseId key.
                        arrayOf<Pair<String, Any?>>("courseId" to courseId).toBundle()!!.let {
                            putExtras(it)
                        }
                    })
                } else {
                    LogHelper.logError(TAG, "PopupWindow jump course id is null. id:${popupWindowResp.id}")
                }
            }
            // 跳转文章详情页
            JumpType.ArticleDetail.code -> {
                val articleId = popupWindowResp.jumpTo?.toLong() ?: -1
                if (articleId != -1L) {
                    parent.context.startActivity(Intent(parent.context, ArticleDetailActivity::class.java).apply {
                        if (parent.context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        arrayOf<Pair<String, Any?>>("articleId" to articleId).toBundle()!!.let {
                            putExtras(it)
                        }
                    })
                } else {
                    LogHelper.logError(TAG, "PopupWindow jump article id is null. id:${popupWindowResp.id}")
                }
            }
            // 跳转签到页
            JumpType.UserSign.code -> {
                val intent = Intent(parent.context, UserSignActivity::class.java).apply {
                    if (parent.context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                parent.context.startActivity(intent)

            }
            // 跳转视频播放页
            JumpType.ArticleVideo.code -> {
                val articleId = popupWindowResp.jumpTo?.toLong() ?: -1
                if (articleId != -1L) {
                    val intent = Intent(parent.context, VideoPlayActivity::class.java).apply {
                        if (parent.context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The video screen receives the parsed jumpTo value under the videoId key,
                        // not articleId.
                        arrayOf<Pair<String, Any?>>("videoId" to articleId).toBundle()!!.let {
                            putExtras(it)
                        }
                    }
                    parent.context.startActivity(intent)
                }else {
                    LogHelper.logError(TAG, "PopupWindow jump article id is null. id:${popupWindowResp.id}")
                }
            }
            // 不跳转
            JumpType.None.code -> {
                // None still counts as a click, so the event is posted and the popup closes.
                LogHelper.logWarn(TAG, "无跳转动作")
            }
            // 未知类型：不埋点也不关闭
            else -> {
                // Unknown types return before the click event and the dismissal, so the popup
                // stays open.
                LogHelper.logWarn(TAG, "跳转类型未知，无法跳转")
                return
            }
        }
        // 跳转埋点
        val userId = UserManager.userBean.userInfo?.id?.toString()
        EventBusUtils.post(AnalyticsEvent.PopupClick(userId,popupWindowResp.id,popupWindowResp.name))
        // Dismissal goes through the override so onDismiss fires as well.
        dismissAllowingStateLoss()
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        // The close button goes through the same override, so onDismiss runs here too, but no
        // click event is posted.
        dismissAllowingStateLoss()
    }
}
