/*
 * Shows a tenant's credential description and a vertical list of license images. initView reads
 * the CredentialInfo parcelable from the "INTENT_DATA" extra, fills or hides the description, and
 * in a lifecycle-scoped coroutine gives the collected image URLs to the shared adapter. initData
 * sets the toolbar and attaches that same adapter to the RecyclerView through setupRecyclerView.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.CredentialInfo
import com.brivelix.wuyouzd.databinding.ActTenantCredentialBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.view.base.BaseActivity
import com.meldatra.libbase.view.widget.layoutmanager.SpaceItemDecoration
import kotlinx.coroutines.launch
import util.DensityUtils

class TenantCredentialActivity : BaseActivity<ActTenantCredentialBinding>(ActTenantCredentialBinding::inflate) {
    /**
     * Created eagerly and empty. Each item is an image URL loaded into the row's ImageView.
     */
    private val adapter: BaseQuickAdapter<String, BaseViewHolder> =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tenant_credential) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<ImageView>(R.id.img).loadImage(item)
            }
        }

    override fun initListener() {
    }

    override fun initView() {
        val extras = intent?.extras
        // API 33 and up uses the typed getParcelable; older versions use the deprecated untyped
        // form. Missing extras give a null item.
        val item: CredentialInfo? = if (extras != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getParcelable("INTENT_DATA", CredentialInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable("INTENT_DATA")
            }
        } else {
            null
        }

        // A null item gives a null description, so the view is hidden. A blank string is hidden
        // too.
        if (!item?.description.isNullOrBlank()) {
            binding.desc.text = item?.description
        } else {
            binding.desc.setGone()
        }
        lifecycleScope.launch {
            val list = arrayListOf<String>()
            // Business license URLs come first, then operation license URLs, with null entries
            // dropped. For example, two business URLs plus one operation URL give three rows in
            // that order.
            item?.businessLicenseUrl?.takeIf { it.isNotEmpty() }?.let { list.addAll(it.filterNotNull()) }
            item?.operationLicenseUrl?.takeIf { it.isNotEmpty() }?.let { list.addAll(it.filterNotNull()) }
            adapter.setList(list.toList())
        }
    }

    override fun initData(bundle: Bundle?) {
        binding.toolbar.setTitleAndBack("资质") { onBackPressedDispatcher.onBackPressed() }
        setupRecyclerView(binding.rvList, adapter)
    }

    fun setupRecyclerView(
        recyclerView: RecyclerView,
        adapter: BaseQuickAdapter<*, *>
    ) {
        // Vertical, non-reversed list. The decoration uses 12 dp for its last argument and 0 for
        // the others.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                0,
                0,
                DensityUtils.dpToPx(0),
                DensityUtils.dpToPx(12)
            )
        )
        recyclerView.adapter = adapter
    }

    companion object
}
