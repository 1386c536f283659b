/*
 * Screen that lists every SystemPermission entry with its title and description under a fixed
 * explanatory hint. The list comes straight from the enum, so it never changes at runtime. Tapping
 * any row sends the user to the app's system settings page through PermissionSettingsNavigator.
 * All setup happens in initData.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ActSystemPermissionBinding
import com.brivelix.wuyouzd.databinding.ItemSystemPermissionBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import permission.SystemPermission
import settings.PermissionSettingsNavigator
import util.DensityUtils
import app.binding.bindViewHolder

class SystemPermissionActivity : BaseActivity<ActSystemPermissionBinding>(ActSystemPermissionBinding::inflate) {

    /**
     * Built lazily from the enum entries in declaration order and copied into a mutable list for
     * the adapter. Adding an enum constant adds a row.
     */
    private val adapter by lazy {
        object :
            BaseQuickAdapter<SystemPermission, BaseViewHolder>(
                R.layout.item_system_permission,
                SystemPermission.entries.toMutableList()
            ) {
            override fun convert(holder: BaseViewHolder, item: SystemPermission) {
                // Binds the row layout to the holder's item view so title and desc can be set from
                // the enum item.
                val binding = holder.bindViewHolder(ItemSystemPermissionBinding::bind)
                binding.title.text = item.title
                binding.desc.text = item.desc
            }
        }.apply {
            // The tapped position is not consulted. Every row opens the same app settings screen.
            setOnItemClickListener { adapter, view, position ->
                PermissionSettingsNavigator.openAppSettings(this@SystemPermissionActivity)
            }
        }
    }

    override fun initListener() {
    }

    override fun initView() {
    }

    override fun initData(bundle: Bundle?) {
        binding.toolbar.setTitleAndBack("系统权限管理") { finish() }
        binding.hint.text =
            "示例应用在特定场景可能会申请或使用操作系统的相关权限，拒绝相关权限可能会造成相应的功能无法正常使用，你可以根据实际需要对相关权限进行管理。"
        binding.rvList.layoutManager = LinearLayoutManager(this)
        // 12 dp is converted to pixels for the current density before the decoration uses it.
        binding.rvList.addItemDecoration(SpaceItemDecoration(0, DensityUtils.dpToPx(12)))
        // First access to the lazy adapter happens here, after the layout manager is already set.
        binding.rvList.adapter = adapter
    }
}
