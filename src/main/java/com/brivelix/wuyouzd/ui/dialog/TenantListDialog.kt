/*
 * Shows a bottom sheet that lists the tenants from TenantConfigManager.otherTypeTenants and marks
 * the row matching the current valid tenant. Tapping a row's enter view closes the dialog and
 * hands that tenant to the listener set through setOnTenantSelected. The adapter is created
 * lazily, when onViewCreated first attaches it to the list or getAdapter is called earlier. The
 * listener is read when a tap happens, so it can be set any time before then.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.bindViewHolder
import app.resource.AnimationType
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.databinding.DialogTenantListBinding
import com.brivelix.wuyouzd.databinding.ItemTenantListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.view.base.BaseFgDialog

/**
 * 租户列表弹窗
 * 底部弹出，显示其他租户列表
 */
class TenantListDialog : BaseFgDialog<DialogTenantListBinding>(DialogTenantListBinding::inflate) {

    /**
     * Null means a tap on enter only closes the dialog.
     */
    private var onTenantSelected: ((TenantInfo) -> Unit)? = null

    /**
     * The list is copied from otherTypeTenants when the adapter is first built, so later changes
     * to the manager's list are not shown unless the adapter's data is replaced.
     */
    private val adapterLazy = lazy {
        object : BaseQuickAdapter<TenantInfo, BaseViewHolder>(
            R.layout.item_tenant_list,
            TenantConfigManager.otherTypeTenants.toMutableList()
        ) {
            override fun convert(holder: BaseViewHolder, item: TenantInfo) {
                val vb = holder.bindViewHolder(ItemTenantListBinding::bind)
                // 加载 Logo
                val logo = item.tenantLogo
                // A null or empty logo falls back to the app logo, so a recycled row never keeps
                // the previous tenant's image.
                if (logo.isNullOrEmpty()) {
                    vb.logo.setImageResource(R.drawable.app_logo)
                } else {
                    vb.logo.loadImage(logo, radius = 8)
                }
                // 租户名称
                vb.nameText.text = item.tenantName
                // 当前选中
                val currentTenant = TenantConfigManager.getValidCurrentTenant()
                // The current tenant is looked up again on each bind, so the badge follows the
                // manager's state whenever rows are rebound.
                vb.currentStatus.setVisibleOrGone(currentTenant?.tenantId == item.tenantId)
            }
        }.apply {
            // Only clicks on this child view reach the listener below.
            addChildClickViewIds(R.id.enter)
            setOnItemChildClickListener { _, _, position ->
                dismissAllowingStateLoss()
                // The position comes from the click, so getItem returns the tenant bound to the
                // tapped row.
                onTenantSelected?.invoke(getItem(position))
            }
        }
    }

    override fun getDialogGravity(): Int = Gravity.BOTTOM

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight(): Int {
        // For example, a 2400-pixel-tall screen gives a dialog 1752 pixels high.
        return (requireContext().resources.displayMetrics.heightPixels * 0.73f).toInt()
    }

    override fun getDialogStyleConfig(): AnimationType = AnimationType.BottomIn

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "tenant_list_dialog")
    }

    fun getAdapter(): BaseQuickAdapter<TenantInfo, BaseViewHolder> = adapterLazy.value

    fun setOnTenantSelected(listener: ((TenantInfo) -> Unit)?) {
        onTenantSelected = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setScaleClickListener {
            dismissAllowingStateLoss()
        }
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        // This is the first getAdapter call unless a caller used it earlier, so it usually builds
        // the adapter and takes the tenant list here.
        binding.rvList.adapter = getAdapter()
    }
}
