/*
 * Shows a centred store-matching popup in one of two layouts, chosen when the view is created. If
 * stores holds at least one entry, the first one is shown and the user must bind it or reject it;
 * otherwise an empty state offers search or scan. The caller sets stores and the callbacks before
 * the dialog is shown, and every button dismisses the dialog before invoking its callback.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.StoreResp
import com.brivelix.wuyouzd.databinding.DialogMatchStoreBinding
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setInvisible
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.view.base.BaseFgDialog
import app.resource.AnimationType
import util.DensityUtils

class MatchStoreDialog : BaseFgDialog<DialogMatchStoreBinding>(DialogMatchStoreBinding::inflate) {

    /**
     * 门店列表
     */
    var stores: List<StoreResp>? = null
        set

    /**
     * 绑定门店回调
     */
    var onBindStore: ((StoreResp) -> Unit)? = null
    var onSearchClick: (() -> Unit)? = null
    var onNotThisStoreClick: (() -> Unit)? = null
    var onScanClick: (() -> Unit)? = null

    override fun getDialogGravity() = Gravity.CENTER
    override fun getDialogWidth() = DensityUtils.dp(308)
    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getDialogStyleConfig() = AnimationType.ACPL


    /**
     * Needs the binding, so it works only once the view exists. Distance is treated as metres:
     * 850.4 shows as "850m", 1534.0 as "1.53km", and a null distance as "---".
     */
    fun showStoreInfo(resp: StoreResp) {

        binding.storeName.text = "${resp.name ?: "未知"}"

        binding.storeDistance.text = resp.distance?.let {
            if (it < 1000) {
                String.format("%.0fm", it)
            } else {
                String.format("%.2fkm", it / 1000)
            }
        } ?: "---"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!this.stores.isNullOrEmpty()) {
            // With a store to confirm, back and outside touches cannot cancel the dialog and the
            // close button is hidden, so the user must pick one of the two buttons.
            this.isCancelable = false

            binding.close.setInvisible()
            binding.storeInfo.setVisible()
            binding.storeNull.setGone()

            binding.btn.text = "不是这家"
            binding.btn.setTextColor(resources.getColor(com.meldatra.libbase.R.color.text_color))
            binding.btn.setBackgroundResource(R.drawable.btn_comm_white_with_bord_gray)

            binding.btn2.text = "绑定门店"
            binding.btn2.setTextColor(resources.getColor(R.color.comm_red))
            binding.btn2.setBackgroundResource(R.drawable.btn_comm_primary_dialog)

            binding.btn.setScaleClickListener {
                dismissAllowingStateLoss()
                onNotThisStoreClick?.invoke()
            }
            binding.btn2.setScaleClickListener {
                dismissAllowingStateLoss()
                // Only the first store is displayed or bound; the non-null assertion relies on the
                // emptiness check made above.
                onBindStore?.invoke(stores!![0])
            }

            showStoreInfo(stores!![0])

        } else {
            // In the empty state the dialog is cancellable and the close button works, so the user
            // can leave without choosing an action.
            this.isCancelable = true

            binding.close.setVisible()
            binding.close.setScaleClickListener {
                dismissAllowingStateLoss()
            }

            binding.storeInfo.setGone()
            binding.storeNull.setVisible()

            binding.btn.text = "搜索门店"
            binding.btn.setTextColor(resources.getColor(R.color.comm_red))
            binding.btn.setBackgroundResource(R.drawable.btn_comm_primary_dialog)

            binding.btn2.text = "扫码绑定"
            binding.btn2.setTextColor(resources.getColor(R.color.comm_red))
            binding.btn2.setBackgroundResource(R.drawable.btn_comm_primary_dialog)

            binding.btn.setScaleClickListener {
                dismissAllowingStateLoss()
                onSearchClick?.invoke()
            }
            binding.btn2.setScaleClickListener {
                dismissAllowingStateLoss()
                onScanClick?.invoke()
            }
        }
    }
}
