/*
 * Backs a multi-type card list with articles, courses, live rooms, standalone videos and ad
 * containers, keyed by TypedPayload.type codes 0 to 4. Each item's data is cast by its type code,
 * then bound into its layout by a matching bind method, and the same code decides where a tap
 * navigates. The top-level private functions at the end carry the live-room flow on after
 * enterLive has chosen a tenant. They authorize the tenant first, and only then open the live web
 * page. The adapter's pageIndex value 2 switches titles and ad height to fixed sizes.
 */
package com.brivelix.wuyouzd.adapter

import activity.ActivityStack
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.ArticleResp
import com.brivelix.wuyouzd.bean.response.CourseResp
import com.brivelix.wuyouzd.bean.response.LiveResp
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.brivelix.wuyouzd.comm.OneClickLogin
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.databinding.ItemLifeAdBinding
import com.brivelix.wuyouzd.databinding.ItemLifeArticleBinding
import com.brivelix.wuyouzd.databinding.ItemLifeCourseBinding
import com.brivelix.wuyouzd.databinding.ItemLifeLiveBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleDetailActivity
import com.brivelix.wuyouzd.ui.activity.life.ArticleSecondActivity
import com.brivelix.wuyouzd.ui.activity.life.CourseDetailActivity
import com.brivelix.wuyouzd.ui.activity.login.LoginActivity
import com.brivelix.wuyouzd.ui.activity.video.VideoPlayActivity
import com.brivelix.wuyouzd.ui.dialog.CommDialog
import com.brivelix.wuyouzd.vm.AppVM
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.isActivityUnavailable
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGradientBackground
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseActivity
import redeem.showTenantSwitchDialog
import app.api.AppUrls
import app.binding.bindViewHolder
import app.mine.TypedPayload
import app.resource.ConfirmDialogConfig
import util.DensityUtils
import transformations.RoundedCornerTransform
import transformations.RoundedCornerTransform.CornerType

/**
 * 卡片列表适配器（文章 / 视频 / 课程 / 直播，及广告承载布局）。
 *
 * - 支持 [setOnItemClickCallback] 条目点击回调。
 */
class LifeListAdapter(private val pageIndex: Int = 0) :
    ExposureMultiItemQuickAdapter<TypedPayload, BaseViewHolder>() {
    /**
     * Starts at -1 and is overwritten with the root's measuredHeight by every article, course and
     * video bind. Live and ad binds leave it unchanged, so it reflects the last such bind, and it
     * stays 0 if that view has not yet been measured.
     */
    var itemHeight = -1

    /**
     * Each type code registered here must match the class stored in TypedPayload.data: 0
     * ArticleResp, 1 View, 2 CourseResp, 3 LiveResp, 4 VideoResp. Otherwise the casts in convert
     * and in the click listener throw ClassCastException.
     */
    init {
        addItemType(0, R.layout.item_life_article)
        addItemType(1, R.layout.item_life_ad)
        addItemType(2, R.layout.item_life_course)
        addItemType(3, R.layout.item_life_live)
        addItemType(4, R.layout.item_life_article)  // 类型 4 复用 item_life_article 布局
        // Navigation is chosen by type code. Type 1 (ad) has no branch, but the external callback
        // below still runs for it, after any navigation has started.
        setOnItemClickListener { _, view, position ->
            val items = getItem(position)
            when (items.type) {
                0 -> {
                    val articleResp = items.data as ArticleResp
                    val isVideoType = articleResp.isVideoType
                    // Video-type articles open ArticleSecondActivity, passing the article's own id
                    // under the "videoId" key. Other articles open ArticleDetailActivity under
                    // "articleId".
                    if (isVideoType) {
                        val context = view.context
                        val intent = Intent(context, ArticleSecondActivity::class.java)
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a non-Activity context. The same guard is repeated in every branch.
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        intent.putExtras(arrayOf<Pair<String, Any?>>("videoId" to articleResp.id).toBundle()!!)
                        context.startActivity(intent)
                    } else {
                        val context = view.context
                        val intent = Intent(context, ArticleDetailActivity::class.java)
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        intent.putExtras(arrayOf<Pair<String, Any?>>("articleId" to articleResp.id).toBundle()!!)
                        context.startActivity(intent)
                    }

                }

                2 -> {
                    val courseResp = items.data as CourseResp
                    val context = view.context
                    val intent = Intent(context, CourseDetailActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtras(arrayOf<Pair<String, Any?>>("courseId" to courseResp.id).toBundle()!!)
                    context.startActivity(intent)
                }

                // Live rooms do not open directly; enterLive runs the login, phone-binding and
                // tenant checks first.
                3 -> {
                    val liveInfo = items.data as LiveResp
                    enterLive(liveInfo)
                }

                4 -> {
                    val videoResp = items.data as VideoResp
                    val context = view.context
                    val intent = Intent(context, VideoPlayActivity::class.java)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtras(arrayOf<Pair<String, Any?>>("videoId" to videoResp.id).toBundle()!!)
                    context.startActivity(intent)
                }
            }
            // Only one callback is held, so a later setOnItemClickCallback replaces the earlier
            // one.
            onItemClickCallback?.invoke(items, position)
        }
    }

    private var onItemClickCallback: ((TypedPayload, Int) -> Unit)? = null

    fun setOnItemClickCallback(callback: (TypedPayload, Int) -> Unit) {
        onItemClickCallback = callback
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
    }

    /**
     * A type code with no branch here leaves the holder as it was recycled, with its previous
     * content.
     */
    override fun convert(holder: BaseViewHolder, item: TypedPayload) {
        when (item.type) {
            0 -> {
                val articleResp = item.data as ArticleResp
                bindArticle(holder, articleResp)
            }

            2 -> {
                val courseResp = item.data as CourseResp
                bindCourse(holder, courseResp)
            }

            3 -> {
                val liveResp = item.data as LiveResp
                bindLive(holder, liveResp)
            }

            4 -> {
                val videoResp = item.data as VideoResp
                bindVideo(holder, videoResp)
            }

            1 -> {
                val adView = item.data as View
                bindAd(holder, adView)
            }
        }
    }

    fun bindArticle(holder: BaseViewHolder, item: ArticleResp) {
        val binding = holder.bindViewHolder(ItemLifeArticleBinding::bind)

        binding.coverImage.loadImage(item.picUrl, radius = 6, corners = CornerType.TOP)
        // On page 2 the title always takes exactly two lines, so every card has the same height.
        // Elsewhere it grows from zero up to three lines.
        if (pageIndex==2){
            binding.title.setLines(2)
        }else{
            binding.title.maxLines=3
            binding.title.minLines=0
        }
        binding.title.text = item.title

        // A null or empty avatar URL falls back to the bundled default avatar instead of loading.
        if (item.authorHeaderImg.isNullOrEmpty()) {
            binding.avatar.setImageResource(R.drawable.ic_avatar_default)
        } else {
            binding.avatar.loadImage(item.authorHeaderImg)
        }
        val author = item.author
        binding.nickname.text = if (author.isNullOrBlank()) "佚名" else author
        // A null createTime yields an empty date rather than a formatted timestamp.
        binding.date.text = item.createTime?.let { formatTimestamp(it) } ?: ""

        binding.videoFlag.setVisibleOrGone(item.isVideoType)
        binding.viewCount.text = item.viewCountText
        itemHeight = binding.root.measuredHeight

    }

    fun bindCourse(holder: BaseViewHolder, item: CourseResp) {
        val binding = holder.bindViewHolder(ItemLifeCourseBinding::bind)
        binding.coverImage.loadImage(item.cover, radius = 6, corners = CornerType.TOP)

        if (pageIndex==2){
            binding.title.setLines(2)
        }else{
            binding.title.maxLines=3
            binding.title.minLines=0
        }
        binding.title.text = item.name
        // A null total is shown as 0, e.g. total 12 gives "12课时" and null gives "0课时".
        binding.episodesNumber.text = "${item.total ?: 0L}课时"
        binding.viewCount.text = item.viewCountText
        itemHeight = binding.root.measuredHeight
    }

    fun bindLive(holder: BaseViewHolder, item: LiveResp) {
        val binding = holder.bindViewHolder(ItemLifeLiveBinding::bind)
        // Loads the cover with Glide: centerCrop, a placeholder, and only the top corners rounded
        // at 6 dp. This matches the loadImage calls used for the other card types.
        Glide.with(holder.itemView.context).load(item.cover)
            .centerCrop()
            .placeholder(com.meldatra.libbase.R.drawable.bg_placeholder)
            .transform(
                RoundedCornerTransform(
                    DensityUtils.dp(6),
                    0,
                    CornerType.TOP
                )
            )
            .into(binding.coverImage)

        binding.title.text = item.name
        val isPlaying = item.isPlaying
        binding.playStateAnim.setPlaying(isPlaying)
        // The badge is blue while playing and 20% black otherwise, rebuilt from the view's shape
        // builder on each bind.
        binding.liveStatus.background = binding.liveStatus.shapeDrawableBuilder.apply {
            setSolidColor(Color.parseColor(if (isPlaying) "#4C85FF" else "#33000000"))
        }.buildBackgroundDrawable()
        binding.playStateText.text =if (isPlaying)"直播中" else"未开播"
    }

    fun bindVideo(holder: BaseViewHolder, item: VideoResp) {
        // Videos reuse the article layout (type 4), so the same title, avatar and date rules
        // apply. The video flag is always shown here.
        val binding = holder.bindViewHolder(ItemLifeArticleBinding::bind)

        binding.coverImage.loadImage(item.coverUrl, radius = 6, corners = CornerType.TOP)
        if (pageIndex==2){
            binding.title.setLines(2)
        }else{
            binding.title.maxLines=3
            binding.title.minLines=0
        }
        binding.title.text = item.title

        if (item.authorAvatar.isNullOrEmpty()) {
            binding.avatar.setImageResource(R.drawable.ic_avatar_default)
        } else {
            binding.avatar.loadImage(item.authorAvatar)
        }
        val authorName = item.authorName
        binding.nickname.text = if (authorName.isNullOrBlank()) "佚名" else authorName
        binding.date.text = item.createTime?.let { formatTimestamp(it) } ?: ""
        binding.videoFlag.setVisible()
        binding.viewCount.text = item.viewCountText
        itemHeight = binding.root.measuredHeight

    }

    /**
     * 广告位容器：把广告 View 挂入 FrameLayout。
     */
    fun bindAd(holder: BaseViewHolder, adView: View) {
        val binding = holder.bindViewHolder(ItemLifeAdBinding::bind)
        // A recycled holder may still contain the previous ad, so the container is cleared first.
        // Android's addView throws if adView already has another parent.
        binding.rootLayout.removeAllViews()
        if (pageIndex==2){
            // Replaces the layout params with a plain ViewGroup.LayoutParams that keeps the width.
            // The height is a fixed 670 pixels, not dp.
            binding.rootLayout.layoutParams = ViewGroup.LayoutParams(binding.rootLayout.layoutParams.width, 670)
        }
        binding.rootLayout.setGradientBackground(-1, -1, cornerRadius = DensityUtils.dp(6).toFloat())
        binding.rootLayout.addView(adView)
    }

    /**
     * Checks run in order: page availability, phone binding, presence of both ids, login, then
     * tenant routing. Each failing check shows a message or a dialog and returns. As a result, the
     * phone-binding dialog can appear even when the ids are missing.
     */
    fun enterLive(liveInfo: LiveResp) {
        val currentActivity = ActivityStack.getTopActivity() as? BaseActivity<*>
        if (isActivityUnavailable(currentActivity)) {
            showMessage("无法切换品牌，当前页面不可用")
            return
        }

        val targetTenantId = liveInfo.liveTenantId  //直播间所属租户
        val liveId = liveInfo.id


        if (UserManager.isMobileBindRequired(targetTenantId)) {
            val commDialog = CommDialog()
            commDialog.title = "系统提示"
            commDialog.content = "为保障您正常使用服务，请先绑定手机号"
            commDialog.leftText = "取消"
            commDialog.rightText = "前往绑定"
            commDialog.rightClickAction = {
                openBindPhone()
            }
            commDialog.showDialog(currentActivity!!.supportFragmentManager)
            return
        }
        if (targetTenantId.isNullOrEmpty() || liveId.isNullOrEmpty()){
            showMessage("直播间信息异常，无法进入")
            return
        }
        // Read before the login check but used only afterwards. If it is null, the equality test
        // below is false and routing falls through to the tenant lookup.
        val currentTenant = TenantConfigManager.getValidCurrentTenant()  //当前登陆的租户
        if (!UserManager.isLogin()) {
            val intent = Intent(context, LoginActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return
        }
        // A room in the current tenant opens at once: the live URL plus liveId.
        if (targetTenantId == currentTenant?.tenantId) {
            BriveLixX5WebActivity.openPageWithConfig(
                context,
                AppUrls.getLiveUrl() + liveId
            )
        } else if (TenantConfigManager.findTenant(targetTenantId) != null) {
            // For a known other tenant, the callback authorizes with the tenant looked up here and
            // then opens the room. The TenantInfo passed into the callback is forwarded but not
            // used by openLiveAfterTenant.
            val tenant = TenantConfigManager.findTenant(targetTenantId) ?: return
            val callback: (TenantInfo) -> Unit= { tenantInfo ->
                openLiveAfterTenant(tenant, currentActivity, liveId,tenantInfo)
            }
            // A null tenantType is treated as 0. For isTypeOne tenants the selection is saved and
            // the callback runs immediately. Otherwise the user confirms in the switch dialog,
            // which only appears when there is a current activity.
            if (TenantConfigManager.isTypeOne(tenant.tenantType ?: 0)) {
                TenantConfigManager.saveSelectedCityTenant()
                callback(tenant)
            } else if (currentActivity != null) {
                currentActivity.showTenantSwitchDialog(tenant, callback)
            }
        } else {
            showMessage("未知直播间，无法进入")
        }

    }

    companion object
}

/**
 * Reached only after tenant authorization completes. The activity is checked again because it may
 * have become unusable in the meantime.
 */
private fun openLiveWeb(currentActivity: BaseActivity<*>?, liveId: String?) {
    if (isActivityUnavailable(currentActivity)) {
        showMessage("无法进入直播间，当前页面不可用")
        return
    }
    BriveLixX5WebActivity.openPageWithConfig(
        currentActivity!!,
        AppUrls.getLiveUrl() + liveId
    )
}

/**
 * The room opens only when authTenant invokes its completion block. If that block never runs, no
 * page opens.
 */
private fun openLiveAfterTenant(
    information: TenantInfo?,
    currentActivity: BaseActivity<*>?,
    liveId: String?,
    it: TenantInfo
){
    AppVM().authTenant(information,currentActivity,true){
        openLiveWeb(currentActivity, liveId)
    }

}

/**
 * Binding goes through the one-click login flow with the cancel option hidden.
 */
private fun openBindPhone() {
    OneClickLogin.startOneClickLogin(
        ConfirmDialogConfig(
            showCancel = false
        )
    )
}
