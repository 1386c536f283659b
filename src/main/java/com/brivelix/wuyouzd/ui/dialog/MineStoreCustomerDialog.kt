/*
 * Shows a bottom-sliding dialog with the store's name and address, a tappable customer-service
 * phone, a feedback link and the tenant hotline. Store text comes from the constructor's storeInfo
 * via toStoreInfo. The phone number comes from the user that UserManager2 loads for the current
 * tenant of TenantConfigManager, and the hotline comes from that tenant too. onViewCreated fills
 * all views once, and a tap on the phone row hands the number to callPhone, which opens the dialer
 * and closes the dialog.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.resource.AnimationType
import com.brivelix.wuyouzd.bean.response.StoreInfoResp
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.DialogMineStoreCustomerBinding
import com.brivelix.wuyouzd.ui.activity.mine.FeedbackActivity
import com.meldatra.libbase.extensions.className
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseCenterDialog
import redeem.toStoreInfo

class MineStoreCustomerDialog(private val storeInfo: StoreInfoResp? = null) : BaseCenterDialog<DialogMineStoreCustomerBinding>(DialogMineStoreCustomerBinding::inflate) {
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth(): Int =  ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogStyleConfig(): AnimationType = AnimationType.BottomIn

    /**
     * 拨打电话功能
     */
    private fun callPhone(phoneNumber: String) {
        try {
            // 确保电话号码格式正确
            val formattedNumber = if (!phoneNumber.startsWith("tel:", true)) {
                "tel:$phoneNumber"
            } else {
                phoneNumber
            }

            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse(formattedNumber)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)

            // The dialog closes only after the dialer launched; if startActivity throws, it stays
            // open and a toast is shown instead.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            Log.e(className, "拨号异常：${e.message}")
            showMessage("拨号失败，请稍后重试")
        }
    }

    /**
     * The class's simple name is used as the fragment tag.
     */
    fun showDialog(manager: FragmentManager) {
        show(manager, MineStoreCustomerDialog::class.java.simpleName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val storeUiBean = storeInfo.toStoreInfo(null)
        // Without a valid tenant everything below is skipped, including the feedback and close
        // click listeners.
        val tenant = TenantConfigManager.getValidCurrentTenant() ?: return
        val userInfo = UserManager2.loadUser(tenant.tenantId)?.userInfo
        // A null or blank store name is replaced by the placeholder text.
        binding.tvStoreName.text = storeUiBean.storeName?.takeIf { it.isNotBlank() } ?: "暂无门店"
        val address = storeUiBean.storeAddress.takeIf { !it.isNullOrBlank() }
        if (address == null) {
            binding.tvStoreAddress.setGone()
        } else {
            binding.tvStoreAddress.setVisible()
            binding.tvStoreAddress.text = address
        }
        val servicePhone = userInfo?.customerServicePhone
        // The phone row appears only when a user was loaded and the number is not blank; the !! on
        // the click handler relies on this check.
        if (userInfo != null && servicePhone?.isNotBlank() == true) {
            binding.layoutStorePhone.setVisible()
            binding.tvStorePhone.text = servicePhone
            binding.layoutStorePhone.setScaleClickListener {
                callPhone(userInfo.customerServicePhone!!)
            }

        } else {
            binding.layoutStorePhone.setGone()
        }
        binding.tvFeedback.setScaleClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }
        binding.ivClose.setScaleClickListener {
            dismissAllowingStateLoss()
        }
        // The tenant is read again here; a missing tenant or hotline becomes "" and hides the row.
        val hotline =  TenantConfigManager.getValidCurrentTenant()?.hotline ?: ""
        if (hotline.isBlank()) {
            binding.tvTenantHotline.setGone()
        } else {
            binding.tvTenantHotline.text = "联系平台客服热线 - ${hotline}"
            binding.tvTenantHotline.setVisible()
        }
    }

    companion object

}
