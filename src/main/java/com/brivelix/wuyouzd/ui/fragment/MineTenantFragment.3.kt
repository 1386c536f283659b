/*
 * Builds the tenant view of the personal centre: a header with tenant logo and name, store name
 * and ID, user ID, store role, VIP badge and points, plus order-status counts, a coupon count and
 * a credential marker. The header is filled from local caches (TenantConfigManager, UserManager2,
 * StoreInfoCache) by loadTenantInfo. The counts and the credential come from MineTenantVM flows
 * after viewModel.loadAll runs on resume, on refresh and on tenant events. Click handlers open web
 * pages, dialogs or activities and post analytics events. State passes through the storeInfo field
 * and through view tags (storeIdCopy.tag, qualification.tag), which the loaders write before the
 * click handlers read them.
 */
package com.brivelix.wuyouzd.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.CredentialInfo
import com.brivelix.wuyouzd.bean.response.OrderCountResp
import com.brivelix.wuyouzd.bean.response.StoreInfoResp
import com.brivelix.wuyouzd.comm.StoreInfoCache
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.FragTenantInfoBinding
import com.brivelix.wuyouzd.hybrid.view.BriveLixX5WebActivity
import com.brivelix.wuyouzd.ui.activity.mine.TenantCredentialActivity
import com.brivelix.wuyouzd.ui.activity.mine.TenantProfileActivity
import com.brivelix.wuyouzd.ui.dialog.FeedbackChannelDialog
import com.brivelix.wuyouzd.ui.dialog.MineStoreCustomerDialog
import com.brivelix.wuyouzd.vm.MineTenantVM
import com.bumptech.glide.Glide
import com.meldatra.libbase.eventbus.EventBus
import com.meldatra.libbase.extensions.copyToClipboard
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setCompoundDrawablesWithSize
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.toBundle
import com.meldatra.libbase.view.base.BaseFragment
import app.api.AppUrls
import analytics.event.AnalyticsEvent
import analytics.event.BindStoreEvent
import analytics.event.EventBusUtils
import analytics.event.TenantChangeEvent
import analytics.event.TenantRefreshEvent
import kotlinx.coroutines.launch
import media.picker.QrCodeHelper
import transformations.RoundedCornerTransform
import util.dp
import vip.StarLevel

/**
 * 个人中心 - 租户视图
 */
class MineTenantFragment :
    BaseFragment<MineTenantVM, FragTenantInfoBinding>(FragTenantInfoBinding::inflate) {

    /**
     * Only assigned when the cache returns a store, so a store found by an earlier load stays here
     * if a later lookup returns null; openCustomerDialog passes this value on.
     */
    private var storeInfo: StoreInfoResp? = null //存一下，初始化客服信息使用

    /**
     * Only the header is loaded here; counts and credential wait for onResume's loadAll.
     */
    override fun onLazyLoad() {
        loadTenantInfo()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun initListener() {
        binding.apply {
            qualification.setScaleClickListener { openCredential(it) }

            // 申请门店
            applyStore.setScaleClickListener { openApplyStore(it) }

            // 提货二维码（提货码）
            pickupCode.setScaleClickListener { view -> openPickupCode(view) }

            // 时长码
            durationCode.setScaleClickListener { view -> openDurationCode(view) }

            // 积分
            integralLayout.setScaleClickListener { openIntegral(it) }

            // 优惠券
            discountCouponLayout.setScaleClickListener { openDiscountCoupon(it) }

            // 福利码
            welfareCode.setScaleClickListener {
                val fragment = childFragmentManager
                QrCodeHelper.showWelfareCodeDialog(fragment)
                EventBusUtils.post(AnalyticsEvent.MineWelfareCodeEvent)
            }

            //  福利商城
            integralMallLayout.setScaleClickListener { openIntegralMall(it) }

            // 全部订单
            allOrder.setScaleClickListener { openAllOrders(it) }

            // 待发货
            dfhLayout.setScaleClickListener { openPendingShipment(it) }

            // 备货中
            bhzLayout.setScaleClickListener { openInStock(it) }

            // 配送中
            pszLayout.setScaleClickListener { openDelivering(it) }

            // 待提货
            dthLayout.setScaleClickListener { openPendingReceipt(it) }

            // 门店客服
            custom.setScaleClickListener { openCustomerDialog(it) }

            // 门店编号copy
            storeIdCopy.setScaleClickListener { copyStoreId(it) }

            // 用户信息
            tenantUserInfo.setScaleClickListener { openProfile(it) }

            // 意见反馈
            feedback.setScaleClickListener { openFeedback(it) }
        }
    }

    /**
     * The copied text is the tag's toString(); a view with a null tag copies nothing and shows no
     * message.
     */
    fun copyToClipboard(view: View?) {
        val data = view?.tag
        if (data != null) {
            requireContext().copyToClipboard(data.toString())
            showMessage("复制成功")
        }
    }

    fun loadTenantInfo() {
        try {
            // Without a valid current tenant the method returns before any view is touched, so the
            // header keeps whatever it showed before.
            val currentTenant = TenantConfigManager.getValidCurrentTenant() ?: return
            val userBean = UserManager2.loadUser(currentTenant.tenantId)
            val userInfo = userBean?.userInfo

            // 获取门店信息
            val storeInfoResp = StoreInfoCache.getStoreInfo(currentTenant.tenantId, userInfo?.storeId ?: 0L)
            storeInfoResp?.let { storeInfo = it }
            val storeName = storeInfoResp?.name ?: "暂无门店"
            // Example: store id 1024 gives " (ID: 1024)", so the label reads "<name> (ID: 1024)";
            // with no store the label is "暂无门店" and the suffix is empty.
            val number = storeInfoResp?.id?.let { " (ID: $it)" } ?: ""
            binding.apply {
                if (!currentTenant.tenantLogo.isNullOrBlank()) {
                    tenantAvatar.loadImage(currentTenant.tenantLogo)
                } else {
                    tenantAvatar.setImageResource(R.drawable.app_logo)
                }

                tenantName.text = currentTenant.tenantName
                // copyStoreId reads this tag, so with no store the copy click does nothing.
                storeIdCopy.tag = storeInfoResp?.id
                if (number.isNotBlank()) {
                    storeId.text = "$storeName$number"
                } else {
                    // With no store ID the end drawable of the store label is cleared.
                    storeId.setCompoundDrawablesWithSize(end = null)
                    storeId.text = storeName
                }
                // Example: user id 42 shows "UID: 42"; a missing user or id shows "----".
                tenantUserId.text = userInfo?.id?.toString()?.let { "UID: $it" } ?: "----"

                // 门店角色
                val storeRole = userInfo?.getStoreRole()
                // A role whose code is 0 is treated the same as no role and hidden.
                if (storeRole != null && storeRole.code != 0) {
                    binding.storeRole.text = storeRole.title
                    binding.storeRole.setVisible()
                } else {
                    binding.storeRole.setGone()
                }
                // Three cases in order: a star-level picture URL wins and shows the image;
                // otherwise a starLevelId falls back to StarLevel's icon and text; otherwise the
                // whole VIP layout is hidden.
                if (userInfo?.starLevelPic.isNullOrBlank().not()) {
                    Glide.with(vipTypeImg.context)
                        .load(userInfo?.starLevelPic)
                        .dontAnimate()
                        .placeholder(com.meldatra.libbase.R.drawable.bg_placeholder)
                        .transform(RoundedCornerTransform(4.dp, 0, RoundedCornerTransform.CornerType.ALL))
                        .into(vipTypeImg)

                    vipLayout.setVisible()
                    vipTypeImg.setVisible()
                    vipType.setGone()
                } else if (userInfo?.starLevelId != null) {
                    // 兼容处理
                    val vip = StarLevel.getByLevel(userInfo.starLevelId ?: 0L)
                    val starLevel = userInfo.starLevel ?: ""
                    // 设置 VIP 等级标签
                    vipType.setCompoundDrawablesWithSize(vip.levelImg)
                    // The server's starLevel text is preferred; blank or null falls back to
                    // StarLevel's levelName.
                    vipType.text = starLevel.ifBlank { vip.levelName }
                    vipLayout.setVisible()
                    vipTypeImg.setGone()
                    vipType.setVisible()
                } else {
                    vipLayout.setGone()
                }
                val memberName = userInfo?.memberDisplayName ?: ""
                if (memberName.isNotBlank()) {
                    memberDName.text = memberName
                    memberDName.setVisible()
                } else memberDName.setGone()
                // points is shown when non-zero, else point. Example: points 0 and point 35 shows
                // "35"; points 120 shows "120"; both missing shows "0".
                val points = userInfo?.points ?: 0
                val remainingPoints = userInfo?.point ?: 0
                integrals.text = if (points == 0) remainingPoints.toString() else points.toString()
            }
        } catch (e: Exception) {
            // Any exception ends the load; views already set before the throw keep their new
            // values.
            return
        }
    }

    private fun openProfile(it: View) {
        val intent = Intent(activity, TenantProfileActivity::class.java)
        startActivity(intent)
    }

    /**
     * Observers are bound to the view lifecycle. A store binding only reloads the header, while
     * refresh and tenant-change events reload view-model data, whose results reach the screen
     * through the flows collected below.
     */
    override fun observeLiveData() {
        viewLifecycleOwner.apply {
            EventBus.observe<BindStoreEvent>(viewLifecycleOwner) {
                loadTenantInfo()
            }
            EventBus.observe<TenantRefreshEvent>(viewLifecycleOwner) {
                viewModel.loadAll()
            }
            EventBus.observe<TenantChangeEvent>(viewLifecycleOwner) {
                viewModel.loadAll()
            }

            // lifecycleScope and repeatOnLifecycle resolve against viewLifecycleOwner here;
            // collection starts each time the view reaches RESUMED and is cancelled when it leaves
            // that state.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.orderCountFlow.collect {
                        updateOrderCounts(it)
                    }
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewModel.couponCountFlow.collect {
                        updateBadgeCount(it)
                    }
                }
            }
            lifecycleScope.launch {
                // The credential flow is collected from CREATED, so its updates arrive even while
                // the view is paused, unlike the two count flows.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.credentialFlow.collect { credential ->
                        updateCredential(credential)
                    }
                }
            }
        }
    }

    /**
     * A null count becomes 0 and hides its badge. Example: waitShipmentCount 3 shows "3" on the
     * pending-shipment badge; null hides it.
     */
    private fun updateOrderCounts(info: OrderCountResp) {
        binding.apply {
            (info.waitShipmentCount ?: 0).let {
                dfhCount.setVisibleOrGone(it > 0)
                dfhCount.text = "$it"
            }
            (info.stockCount ?: 0).let {
                bhzCount.setVisibleOrGone(it > 0)
                bhzCount.text = "$it"
            }
            (info.deliveryingCount ?: 0).let {
                pszCount.setVisibleOrGone(it > 0)
                pszCount.text = "$it"
            }
            (info.waitDeliveryCount ?: 0).let {
                dthCount.setVisibleOrGone(it > 0)
                dthCount.text = "$it"
            }
        }
    }

    private fun updateBadgeCount(couponCount: Int) {
        // The count is written even when it is 0; this label has no hide rule.
        binding.discountCoupon.text = "$couponCount"
    }

    private fun updateCredential(credential: CredentialInfo) {
        // A description of exactly "empty" means no credential; anything else, including null,
        // counts as one.
        val hasQualification = credential.description != "empty"
        binding.apply {
            val drawable = if (hasQualification) {
                resources.getDrawable(R.drawable.ic_tenant_qual)
            } else null
            // With a credential, the qualification icon is placed at the end of the tenant name;
            // without one, that end drawable is cleared.
            binding.tenantName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            // openCredential sends this tag to TenantCredentialActivity, so the tag must be set
            // before the qualification entry becomes clickable.
            qualification.tag = credential
            qualification.setVisibleOrGone(hasQualification)
        }
    }

    /**
     * Same reload as onResume; results arrive through the view-model flows, not through
     * loadTenantInfo.
     */
    fun refreshData() {
        viewModel.loadAll()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts reload when the user returns from any page opened here.
        viewModel.loadAll()
    }

    private fun openApplyStore(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getApplyStoreUrl())
        EventBusUtils.post(AnalyticsEvent.MineStoreApplyEvent)
    }

    private fun openPickupCode(view: View) {
        val fragment1 = childFragmentManager
        QrCodeHelper.showPickupCodeDialog(fragment1)
        EventBusUtils.post(AnalyticsEvent.MinePickupEvent)
    }

    private fun openDurationCode(view: View) {
        // A storeId of 0 or null means no store is bound, and no dialog or event follows. This
        // reads the current tenant's user rather than the per-tenant loadUser used in loadTenantInfo.
        val storeId = UserManager2.getUser().userInfo?.storeId ?: 0L
        if (storeId == 0L) {
            showMessage("您还未绑定门店，无法生成时长码")
            return
        }
        val fragment = childFragmentManager
        QrCodeHelper.showTimeCodeDialog(fragment)
        EventBusUtils.post(AnalyticsEvent.MineDurationEvent)
    }

    private fun openIntegral(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getPointRecordUrl(), "积分")
    }

    private fun openDiscountCoupon(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getCouponUrl(), "优惠券")
    }

    private fun openIntegralMall(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getMallUrl(), "福利商城")
    }

    /**
     * Each order-status entry opens its web page and then posts a MineOrder analytics event with a
     * text label.
     */
    private fun openAllOrders(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getAllOrderUrl())
        EventBusUtils.post(AnalyticsEvent.MineOrder("全部"))
    }

    private fun openPendingShipment(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getPendingShipUrl())
        EventBusUtils.post(AnalyticsEvent.MineOrder("待发货"))
    }

    private fun openInStock(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getInStockUrl())
        EventBusUtils.post(AnalyticsEvent.MineOrder("配送中"))
    }

    private fun openDelivering(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getDeliveringUrl())
        EventBusUtils.post(AnalyticsEvent.MineOrder("配送中"))
    }

    private fun openPendingReceipt(view: View) {
        BriveLixX5WebActivity.openPageWithConfig(requireContext(), AppUrls.getPendingReceiptUrl())
        EventBusUtils.post(AnalyticsEvent.MineOrder("待提货"))
    }

    private fun openCustomerDialog(view: View) {
        // storeInfo is null until loadTenantInfo finds a store, and the dialog is built with null
        // in that case.
        MineStoreCustomerDialog(storeInfo).showDialog(childFragmentManager)
    }

    private fun openCredential(it: View) {
        val intent = Intent(activity, TenantCredentialActivity::class.java)
        // The extra carries whatever CredentialInfo updateCredential last stored in the tag.
        intent.putExtras(arrayOf("INTENT_DATA" to it.tag).toBundle())
        startActivity(intent)
    }

    private fun copyStoreId(it: View) {
        copyToClipboard(it)
    }

    private fun openFeedback(it: View) {
        // Uses the activity's fragment manager rather than childFragmentManager; when the fragment
        // is detached, activity is null and no dialog is shown.
        activity?.supportFragmentManager?.let {
            FeedbackChannelDialog().showDialog(it)
        }
    }

    companion object
}
