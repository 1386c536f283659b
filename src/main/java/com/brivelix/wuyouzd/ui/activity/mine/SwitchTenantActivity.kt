/*
 * Lists the tenants the user can switch to, marks the current one, and sends a chosen tenant
 * through a confirmation dialog to the view model. initData sets up the RecyclerView and fills it
 * from TenantConfigManager's visibleTenants and currentTenantId. When the user is logged in, it
 * also asks for a remote tenant refresh and loads store info for the current user's storeId. Each
 * row reads that tenant's stored user and StoreInfoCache when it is bound. observeLiveData
 * collects two view-model flows, and a Success from either shows a message and closes the screen.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.StoreInfoCache
import com.brivelix.wuyouzd.comm.UserManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.ActivitySwitchTenantBinding
import com.brivelix.wuyouzd.databinding.ItemSwitchTenantBinding
import com.brivelix.wuyouzd.vm.MineVM
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setInvisible
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.view.base.BaseVMActivity
import redeem.showTenantSwitchDialog
import util.dp
import kotlinx.coroutines.launch
import app.resource.UiState

/**
 * 切换直播间 Activity
 */
class SwitchTenantActivity :
    BaseVMActivity<MineVM, ActivitySwitchTenantBinding>(ActivitySwitchTenantBinding::inflate) {

    /**
     * The adapter is built with the activity. A tapped row goes to showTenantSwitchDialog first,
     * and only the value the dialog passes back reaches switchTenant.
     */
    private val adapter = SwitchTenantAdapter { tenantInfo ->
        showTenantSwitchDialog(tenantInfo) {
            viewModel.switchTenant(it)
        }
    }

    override fun initView() {
        binding.toolbar.setTitleAndBack("切换直播间") {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun observeLiveData() {
        // 切换状态：加载中显示进度，失败提示原因，成功后关闭页面
        lifecycleScope.launch {
            // whenStateAtLeast pauses this collector while the activity is below RESUMED and
            // cancels it when the lifecycle is destroyed, so no UI is touched in the background.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.getAccountState().collect { state ->
                    when (state) {
                        is UiState.Loading -> {
                            showLoading()
                        }

                        is UiState.Failure<*> -> {
                            hideLoading()
                            // The failure message from the state is shown as it is, and the screen
                            // stays open so the user can try again.
                            showMessage(state.msg)
                        }

                        is UiState.Success<*> -> {
                            hideLoading()
                            showMessage("切换成功")
                            finish()
                        }
                    }
                }
            }
        }

        // 仅处理成功状态
        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                // This second flow ignores Loading and Failure, so it shows no spinner and no
                // error. Only its Success closes the screen.
                viewModel.getTenantSwitchState().collect { state ->
                    if (state is UiState.Success) {
                        showMessage("切换成功")
                        finish()
                    }
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.rvTenantList.layoutManager = LinearLayoutManager(this)
        binding.rvTenantList.adapter = adapter

        // 加载直播间列表
        loadTenants()

        // The list has already been filled from local config above. The remote refresh and the
        // store lookup run only for a logged-in user whose userInfo has a storeId.
        if (UserManager.isLogin()) {
            TenantConfigManager.refreshTenantsFromRemote()
            // 当前直播间下用户所属门店的信息，缓存后各行读取
            UserManager2.getUser().userInfo?.storeId?.let { viewModel.loadStoreInfo(it) }
        }
    }

    private fun loadTenants() {
        val tenantList = TenantConfigManager.visibleTenants
        val currentTenantId = TenantConfigManager.currentTenantId

        // Replaces every row and the current-tenant marker in one step.
        adapter.setTenants(tenantList, currentTenantId)
    }

    /**
     * 切换直播间适配器
     */
    private class SwitchTenantAdapter(
        val onSwitchClick: (TenantInfo) -> Unit,
    ) : RecyclerView.Adapter<SwitchTenantAdapter.VH>() {

        private val items = mutableListOf<TenantInfo>()
        /**
         * Each row's tenantId is compared with this value to choose its border, check icon and
         * switch button.
         */
        private var currentId: String = ""

        fun setTenants(
            data: List<TenantInfo>,
            currentId: String,
        ) {
            this.items.clear()
            this.items.addAll(data)
            this.currentId = currentId
            // A full rebind is needed because a new currentId can change the look of every row,
            // not just the rows that were added.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding =
                ItemSwitchTenantBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return VH(binding)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(items[position])
        }

        inner class VH(
            val binding: ItemSwitchTenantBinding,
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: TenantInfo) {
                val isCurrent = item.tenantId == currentId

                // Logo
                if (item.tenantLogo?.isNotEmpty() == true) {
                    binding.logoImage.loadImage(item.tenantLogo, radius = 100)
                } else {
                    binding.logoImage.setImageResource(R.drawable.app_logo)
                }

                // 直播间名称
                binding.tenantNameText.text = item.tenantName ?: ""

                // 门店信息
                val userBean = UserManager2.loadUser(item.tenantId)
                // If no user is stored for this tenant, the cache is still queried, with storeId
                // 0.
                val storeId = userBean?.userInfo?.storeId ?: 0L
                val storeInfo = StoreInfoCache.getStoreInfo(item.tenantId, storeId)
                val storeName = storeInfo?.name ?: ""
                // For example, name "A" and id 12 give "A（ID：12）". With no cached store info the
                // text is empty, so the row is hidden.
                val storeId2 = storeInfo?.id?.let { "（ID：${it}）" } ?: ""
                val storeInfo2 = "${storeName}${storeId2}"

                if (storeInfo2.isNotBlank()) {
                    binding.storeInfoText.setVisible()
                    binding.storeInfoText.text = storeInfo2
                } else {
                    binding.storeInfoText.setGone()
                }

                // 地址和店长信息，取自上面的门店信息（contact 为店长）
                // Missing details fall back to "-", so the address and manager rows always show.
                val address = storeInfo?.let { "${it.areaName.orEmpty()}${it.detailAddress.orEmpty()}" }
                    ?.ifBlank { null } ?: "-"
                val managerName = storeInfo?.contact ?: "-"

                // 显示地址信息
                binding.addressText.setVisible()
                binding.addressText.text = "地址：${address}"

                // 显示分隔线和店长信息
                binding.divider.setVisible()
                binding.managerLayout.setVisible()

                // 门店信息不含店长头像
                binding.managerImage.setImageResource(R.drawable.app_logo)
                binding.managerText.text = "店长微信：${managerName}"

                // 根据是否是当前直播间动态设置边框
                val shapeDrawableBuilder = binding.container.shapeDrawableBuilder
                if (isCurrent) {
                    // 当前直播间：红色边框
                    shapeDrawableBuilder.setStrokeColor(Color.parseColor("#DD3315"))
                    shapeDrawableBuilder.setStrokeSize(1.5f.dp)
                } else {
                    // 其他直播间：灰色边框
                    shapeDrawableBuilder.setStrokeColor(Color.parseColor("#E8E8E8"))
                    shapeDrawableBuilder.setStrokeSize(1.dp)
                }
                binding.container.apply {
                    // The background is rebuilt on every bind. Recycled rows reuse the same
                    // container, so the stroke from the last bind would stay otherwise.
                    background = shapeDrawableBuilder.buildBackgroundDrawable()
                }

                // 判断是否是当前直播间
                if (isCurrent) {
                    // 当前直播间：隐藏"切换"按钮，显示✅图标
                    binding.checkedIcon.setVisible()
                    // setInvisible keeps the button's space, so current and other rows stay
                    // aligned.
                    binding.switchButton.setInvisible()
                } else {
                    // 其他直播间：显示"切换"按钮，隐藏✅图标
                    binding.checkedIcon.setInvisible()
                    binding.switchButton.setVisible()
                    // The listener is set only on rows that are not current. When a recycled view
                    // becomes current, its button is invisible, so it takes no taps.
                    binding.switchButton.setOnClickListener {
                        onSwitchClick(item)
                    }
                }
            }
        }
    }
}
