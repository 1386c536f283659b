/*
 * Shows a bottom sheet of stores that the user can search and bind one of. The store list passed
 * to the constructor is shown first. Typed text is debounced and sent to StoreListVM.searchStores,
 * and its searchResult flow drives the LoadSir loading, empty, error and success states over the
 * RecyclerView. Tapping a row's choose button opens a confirmation CommDialog that calls
 * bindStore. The bindResult flow sets and clears isSubmitting, which confirmBind reads to block a
 * second bind while one is in flight.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager
import app.resource.AnimationType
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.PagerResp
import com.brivelix.wuyouzd.bean.response.StoreResp
import com.brivelix.wuyouzd.databinding.DialogStoreListBinding
import com.brivelix.wuyouzd.databinding.ItemStoreListBinding
import com.brivelix.wuyouzd.ui.activity.life.EmptySearchCallback
import com.brivelix.wuyouzd.vm.StoreListVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.addDebouncedTextListener
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.extensions.showKeyboard
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.view.base.BaseVMFgDialog
import callback.LoadingCallback
import callback.ErrorCallback
import app.binding.bindViewHolder
import kotlinx.coroutines.launch

class StoreListDialog(
    // 直接在构造函数中获取绑定参数
    val storeList: List<StoreResp>? = null,
    val lat: Double? = null,
    val lng: Double? = null

) : BaseVMFgDialog<StoreListVM, DialogStoreListBinding>(DialogStoreListBinding::inflate) {

    /**
     * Lazily registered on binding.rvList, so it is first used in onViewCreated, once the binding
     * exists.
     */
    private val loadService: LoadService<Any> by lazy {
        // The reload lambda passed to register is empty, so tapping the empty or error view does
        // not start a new request.
        LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(EmptySearchCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(binding.rvList) {
            }
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogHeight(): Int {
        // The dialog takes 73% of the screen height; on a 2400px-tall display that is 1752px.
        return (requireContext().resources.displayMetrics.heightPixels * 0.73f).toInt()
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogStyleConfig(): AnimationType = AnimationType.BottomIn

    /**
     * The same adapter instance shows both the constructor list and search results, because each
     * one replaces the data through setList.
     */
    val adapter: BaseQuickAdapter<StoreResp, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<StoreResp, BaseViewHolder>(R.layout.item_store_list) {
            override fun convert(holder: BaseViewHolder, item: StoreResp) {
                holder.bindViewHolder(ItemStoreListBinding::bind).apply {
                    nameText.text = "${item.name}"
                    distanceText.text = item.distance?.let {
                        // Values under 1000 are printed as whole metres, and larger values are
                        // divided by 1000 and printed as km with two decimals. For example, 850.4
                        // gives "850m" and 1234.5 gives "1.23km". A null distance falls through to
                        // "---".
                        if (it < 1000.0) {
                            String.format("%.0fm", it) // 例如：850m
                        } else {
                            String.format("%.2fkm", it / 1000) // 例如：1.23km
                        }
                    } ?: "---"
                    managerText.text = "店长：" + (item.managerNickname ?: "---")

                }
            }
        }.apply {
            // Only taps on the row's choose view reach the child click listener; a tap anywhere
            // else on the row does nothing.
            addChildClickViewIds(R.id.choose)
            setOnItemChildClickListener { _, _, position ->
                val data = getItem(position)
                confirmBind(data)
            }
        }
    }

    /**
     * While a bind request is loading, this returns without showing anything. Otherwise the bind
     * only runs if the user presses the right-hand button; id and name are passed as strings.
     */
    fun confirmBind(data: StoreResp) {
        if (isSubmitting) return
        CommDialog().apply {
            this.title = "系统提示"
            this.content = "是否绑定【${data.name}】门店？"
            this.leftText = "取消"
            this.rightText = "绑定"
            this.rightClickAction = { viewModel.bindStore("${data.id}", "${data.name}") }
        }.showDialog(childFragmentManager)
    }

    /**
     * This is set true on the Loading state of bindResult and cleared on Success or Failure.
     */
    private var isSubmitting = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.clean.setScaleClickListener {
            binding.input.setText("")
            binding.input.requestFocus() // 获取焦点
            binding.input.showKeyboard() // 显示键盘
        }

        // 监听输入框的变化，使用防抖
        binding.input.addDebouncedTextListener(this) { text ->
            // 根据输入框内容来决定是否显示清除按钮
            binding.clean.setVisibleOrGone(!text.isNullOrEmpty())
            // Only an empty, non-null text restores the constructor list without a network call.
            // Any other value, including null, goes to searchStores.
            if (text?.isEmpty() == true) {
                if (storeList.isNullOrEmpty()) {
                    loadService.showCallback(EmptySearchCallback::class.java)
                } else {
                    adapter.setList(storeList)
                    loadService.showSuccess()
                }

            } else {
                // lat and lng are passed unchanged and may be null when the constructor was not
                // given them.
                viewModel.searchStores("$text", lat, lng)
            }
        }

        lifecycleScope.launch {
            // The collector only runs while the lifecycle is at least CREATED and is suspended
            // below that state.
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.searchResult.collect { state ->
                    when (state) {
                        // 加载中
                        is UiState.Loading -> {
                            loadService.showLoading()
                        }

                        // 加载成功
                        is UiState.Success -> {
                            // The cast only checks for PagerResp, so any other payload leaves resp
                            // null and shows the empty view.
                            val resp = (state.data as? PagerResp<StoreResp>)?.list
                            if (resp.isNullOrEmpty()) {
                                loadService.showCallback(EmptySearchCallback::class.java)
                            } else {
                                adapter.setList(resp)
                                loadService.showSuccess()
                            }
                        }
                        // 加载失败
                        is UiState.Failure -> {
                            // The failure message is shown as a message and the error view
                            // replaces the list.
                            showMessage(state.message)
                            loadService.showError()
                        }

                    }
                }
            }
        }

        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        // The first display follows the same rule as clearing the input: the empty view when no
        // list was passed, otherwise the list.
        if (storeList.isNullOrEmpty()) {
            loadService.showCallback(EmptySearchCallback::class.java)
        } else {
            adapter.setList(storeList)
            loadService.showSuccess()
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                viewModel.bindResult.collect { state ->
                    when (state) {
                        // 加载中
                        is UiState.Loading -> {
                            isSubmitting = true
                        }

                        // 加载成功
                        is UiState.Success -> {
                            isSubmitting = false
                            showMessage("绑定成功")
                            // dismissAllowingStateLoss avoids the exception a plain dismiss would
                            // throw if the fragment state was already saved.
                            dismissAllowingStateLoss()
                        }
                        // 加载失败
                        is UiState.Failure -> {
                            // Clearing the flag on failure lets the user pick a store and try the
                            // bind again.
                            isSubmitting = false
                            showMessage(state.message)
                        }

                    }
                }
            }
        }

    }
}
