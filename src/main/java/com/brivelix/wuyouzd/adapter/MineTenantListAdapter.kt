/*
 * Fills one card per tenant with the tenant's logo and name, the user's store, nickname, ID, role
 * and star level. For each item, convert reads the selected tenant, the user record saved for that
 * tenant and the cached store, then writes them into the view binding; card width depends on how
 * many items the adapter holds.
 */
package com.brivelix.wuyouzd.adapter

import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.TenantInfo
import com.brivelix.wuyouzd.comm.StoreInfoCache
import com.brivelix.wuyouzd.comm.TenantConfigManager
import com.brivelix.wuyouzd.comm.UserManager2
import com.brivelix.wuyouzd.databinding.ItemMineTenantListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setCompoundDrawablesWithSize
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone

import vip.StarLevel

import util.dp

import app.binding.bindViewHolder

class MineTenantListAdapter :
    BaseQuickAdapter<TenantInfo, BaseViewHolder>(R.layout.item_mine_tenant_list) {

    override fun convert(holder: BaseViewHolder, item: TenantInfo) {
        // 选定的租户
        val selectedTenant = TenantConfigManager.getValidCurrentTenant()
        // 用户绑定在租户上的角色
        val userInfo = UserManager2.loadUser(item.tenantId)?.userInfo
        // 角色绑定在的门店
        val storeInfo = StoreInfoCache.getStoreInfo(
            tenantId = item.tenantId,
            storeId = userInfo?.storeId ?: 0L,
        )
        val storeName = storeInfo?.name ?: "暂无门店"
        // With store id 12 the label becomes "<name> (ID: 12)"; with no cached store only the
        // placeholder name is shown.
        val storeNameAndId = storeInfo?.id?.let { " (ID: $it)" } ?: ""
        val binding = holder.bindViewHolder(ItemMineTenantListBinding::bind)
        // 多个租户时固定卡片宽度，否则铺满屏幕
        binding.root.layoutParams = binding.root.layoutParams.apply {
            // One item on a 1080 px screen gives 1080 px minus 24 dp; with two or more items every
            // card is 310 dp.
            width = if (itemCount > 1) 310.dp else context.resources.displayMetrics.widthPixels - 24.dp
        }
        // The current marker shows only on the card whose tenant id matches the selected tenant.
        binding.currentStatus.setVisibleOrGone(selectedTenant?.tenantId == item.tenantId)
        if(item.tenantLogo.isNullOrEmpty()) binding.coverImg.setImageResource(R.drawable.app_logo)
        else binding.coverImg.loadImage(item.tenantLogo, radius = 4)
        binding.tenantName.text=item.tenantName
        binding.storeName.text = "$storeName$storeNameAndId"
        // Raw ids go into the copy buttons' tags and are null when unknown.
        binding.copyStoreId.tag = storeInfo?.id
        binding.nickname.text = userInfo?.nickname?:"----"
        binding.userId.text = userInfo?.id?.toString()?:"----"
        binding.copyUserId.tag = userInfo?.id
        val storeRole = userInfo?.getStoreRole()
        // A missing user or role, or one without manage permission, hides the role label.
        binding.storeRole.setVisibleOrGone(storeRole?.hasManagePermission()?:false)
        binding.storeRole.setCompoundDrawablesWithSize(start = storeRole?.icon)
        binding.storeRole.text = storeRole?.title?:""
        // The stored level name is used unless blank, in which case the StarLevel name is shown.
        if (userInfo?.starLevelId != null) {
            val levelBean = StarLevel.getByLevel(userInfo.starLevelId?:0L)
            val starLevelName = userInfo.starLevel?:""
            binding.vipType.setCompoundDrawablesWithSize(start = levelBean.levelImg)
            val txt = starLevelName.ifBlank { levelBean.levelName }
            binding.vipType.text = txt
            binding.vipType.setVisible()
        } else binding.vipType.setGone()
    }

}
