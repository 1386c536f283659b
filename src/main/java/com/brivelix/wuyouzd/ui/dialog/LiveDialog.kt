/*
 * Shows a centred live-stream popup for a BannerResp passed in the fragment arguments. Callers
 * create it with newInstance and call loadCoverAndShow, which fetches the cover with Glide and
 * only then adds the fragment, so onViewCreated can size the image from the loaded bitmap.
 * showLiveDialog and onDismiss keep PopupManager's current type in step: Living while the dialog
 * is up, and None once it is dismissed or cannot be shown. Tapping the cover either asks for phone
 * binding or opens the live page, and analytics events are posted for both display and click.
 */
package com.brivelix.wuyouzd.ui.dialog

import analytics.event.AnalyticsEvent
import analytics.event.EventBusUtils
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.api.AppUrls
import appcontext.AppContextHolder
import com.brivelix.wuyouzd.bean.response.BannerResp
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.PopupManager
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.DialogLiveBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.bumptech.glide.Glide
import com.meldatra.libbase.extensions.clipRoundCorners
import com.meldatra.libbase.extensions.postMain
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseFgDialog
import app.resource.AnimationType
import app.resource.ConfirmDialogConfig
import kotlin.math.abs
import logging.LogHelper
import popup.PopupType
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import util.DensityUtils

/**
 * 直播弹窗
 *
 * 展示直播封面图，可点击跳转直播间，可关闭弹窗。
 */
class LiveDialog : BaseFgDialog<DialogLiveBinding>(DialogLiveBinding::inflate) {

    companion object {
        private const val TAG = "LiveDialog"

        private const val EXTRA_LIVE_ROOM = "key_live_room"

        fun tag(): String = TAG

        /**
         * Stores the banner as a Parcelable argument so it survives fragment recreation; liveRoom
         * reads it back under the same key.
         */
        fun newInstance(liveRoom: BannerResp): LiveDialog {
            return LiveDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_LIVE_ROOM, liveRoom)
                }
            }
        }
    }

    /**
     * Read on first use, with the typed getParcelable on API 33 and later and the deprecated form
     * below; if the key is absent, requireNotNull throws IllegalArgumentException, so an instance
     * not built by newInstance fails on first access.
     */
    private val liveRoom: BannerResp by lazy(LazyThreadSafetyMode.NONE) {
        val args = requireArguments()
        val bean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(EXTRA_LIVE_ROOM, BannerResp::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable(EXTRA_LIVE_ROOM)
        }
        requireNotNull(bean) { "LiveDialog arguments missing live room data" }
    }

    // 预加载的封面位图，加载结束后再展示弹窗
    private var coverBitmap: Bitmap? = null

    // 宽度固定 280dp，高度按封面宽高比动态计算
    private val coverWidth = DensityUtils.dp(280)

    override fun getDialogGravity() = Gravity.CENTER
    override fun getDialogWidth() = coverWidth
    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getDialogStyleConfig() = AnimationType.ACPL

    /** 加载封面图，成功后再展示弹窗，失败也照样弹（不阻塞流程） */
    fun loadCoverAndShow(manager: FragmentManager) {
        val coverUrl = liveRoom.coverUrl
        // With no cover URL there is nothing to wait for, so the dialog shows at once and
        // onViewCreated leaves the image view at its layout size.
        if (coverUrl.isNullOrEmpty()) {
            LogHelper.logWarn(LiveDialog.tag(), "直播封面为空，直接展示弹窗")
            showLiveDialog(manager)
            return
        }
        try {
            // The application context is used because this fragment is not attached yet; the
            // callbacks below are what add it, with coverBitmap set on success and without it on
            // failure.
            Glide.with(AppContextHolder.context)
                .asBitmap()
                .load(coverUrl)
                .dontAnimate()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        coverBitmap = resource
                        showLiveDialog(manager)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // 加载失败仍展示弹窗，只是没有封面
                        showLiveDialog(manager)
                    }

                    // Left empty, so a cleared load does not reset coverBitmap.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } catch (e: Exception) {
            // If the Glide call itself throws, the dialog is still shown without a cover.
            LogHelper.logError(LiveDialog.tag(), "Failed to load live cover image: ${e.message}")
            showLiveDialog(manager)
        }
    }

    private fun showLiveDialog(manager: FragmentManager) {
        if (manager.isDestroyed) {
            // Nothing shows, so the Living type that showPopup sets is given back afterwards.
            postMain { PopupManager.updateCurrentType(PopupType.None) }
            return
        }
        // Once the host has saved its state, show() would commit normally and throw
        // IllegalStateException, so the fragment is added with commitAllowingStateLoss instead.
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, LiveDialog.tag()).commitAllowingStateLoss()
        } else {
            show(manager, LiveDialog.tag())
        }
        // 标记弹窗状态为直播中，并缓存弹窗类型
        PopupManager.updateCurrentType(PopupType.Living)
        PopupManager.cachePopupData(PopupType.Living, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 任意关闭路径都统一重置弹窗状态
        PopupManager.updateCurrentType(PopupType.None)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null room URL becomes an empty string, which serves both as the page path and as
        // liveId; the ids are read once here, so both events report the values current at view
        // creation.
        val url = liveRoom.url ?: ""
        val currentUserId = UserManager.userBean.userInfo?.id?.toString()
        val finalCurrentUserId = UserManager2.getUser().userInfo?.id?.toString()
        val currentTenantId = TenantConfigManager.getValidCurrentTenant()?.tenantId

        // 按封面原始宽高比计算高度，避免拉伸变形
        coverBitmap?.let { bitmap ->
            val ratio = bitmap.width.toFloat() / bitmap.height
            // Height follows the bitmap's aspect ratio. For example, a 600x900 cover gives a ratio
            // of 0.667, so with coverWidth at 840 px (280dp at density 3) the height is 1260 px.
            // It is capped at screen height minus 100dp, using 400dp when there is no context, and
            // abs keeps that cap non-negative.
            val height = (coverWidth / ratio).toInt().coerceAtMost(
                abs((context?.resources?.displayMetrics?.heightPixels ?: DensityUtils.dp(400)) - DensityUtils.dp(100))
            )
            binding.liveCoverImage.layoutParams = binding.liveCoverImage.layoutParams.apply {
                width = coverWidth
                this.height = height
            }
            binding.liveCoverImage.setImageBitmap(bitmap)
            binding.liveCoverImage.clipRoundCorners(DensityUtils.dp(12).toFloat())
        }

        binding.liveCoverImage.setScaleClickListener {
            // The binding check runs at tap time against the current tenant; while binding is
            // required, this dialog stays open and a child confirm dialog offers one-click login.
            if (UserManager.isMobileBindRequired(TenantConfigManager.getValidCurrentTenant()?.tenantId)) {
                val commDialog2 = CommDialog().apply {
                    title = "系统提示"
                    content = "为保障您正常使用服务，请先绑定手机号"
                    leftText = "取消"
                    rightText = "前往绑定"
                    rightClickAction = {
                        OneClickLogin.startOneClickLogin(
                            ConfirmDialogConfig(showCancel = false)
                        )
                    }
                }
                commDialog2.showDialog(childFragmentManager)
            } else {
                // The room URL is appended to the base URL. Dismissing then resets the popup type
                // through onDismiss, and the click event is posted last.
                BriveLixX5WebActivity.openPageWithConfig(
                    requireContext(),
                    AppUrls.getBaseUrl() + url
                )
                dismissAllowingStateLoss()

                // 上报直播浮层点击事件
                EventBusUtils.post(
                    AnalyticsEvent.HomeLiveFloatClick(
                        liveId = url,
                        centerUserId = currentUserId,
                        envId = currentTenantId
                    )
                )
            }
        }

        binding.close.setScaleClickListener {
            dismissAllowingStateLoss()
        }

        // 上报直播弹窗显示事件
        EventBusUtils.post(
            AnalyticsEvent.HomeLivePopupShow(
                liveId = url,
                centerUserId = currentUserId,
                envUserId = finalCurrentUserId,
                envId = currentTenantId
            )
        )
    }
}
