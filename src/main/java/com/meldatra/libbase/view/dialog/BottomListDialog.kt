/*
 * Shows a full-width list dialog anchored to the bottom of the screen, with one row per item and a
 * cancel button. The caller sets items and the callbacks before the view is created. onViewCreated
 * then fires onShowCallback, wires the cancel button and attaches a lazily built adapter. Tapping
 * a row reports its position and item, then dismisses the dialog. Dismissal ends in onDismiss,
 * which runs onDismissCallback.
 */
package com.meldatra.libbase.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.resource.AnimationType
import com.meldatra.libbase.R
import com.meldatra.libbase.databinding.DialogBottomListBinding
import com.meldatra.libbase.view.base.BaseFgDialog

class BottomListDialog<T> : BaseFgDialog<DialogBottomListBinding>(DialogBottomListBinding::inflate) {


    /**
     * Built on first access in onViewCreated, so it keeps the items list set at that moment; a new
     * list assigned to items afterwards is not seen by the adapter.
     */
    private val adapter: BottomListAdapter<T> by lazy {
        createAdapter()
    }

    private fun createAdapter() = BottomListAdapter(R.layout.item_bottom_list, items).apply {
        // Reads the item back from the adapter by position and runs the selection callback before
        // dismissing, so the callback runs while the dialog is still showing.
        setOnItemClickListener { _, _, position ->
            onItemSelectedCallback?.invoke(position, getItem(position))
            // The state-loss variant lets the dismissal go through even after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }
    }


    /**
     * 数据列表
     */
    var items: MutableList<T>? = null

    /**
     * Item点击事件
     */
    var onItemSelectedCallback: ((position: Int, item: T) -> Unit)? = null

    /**
     * 隐藏回调
     */
    var onDismissCallback: (() -> Unit)? = null

    var onShowCallback: (() -> Unit)? = null

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDialogStyleConfig(): AnimationType = AnimationType.BottomIn

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super, so the base class finishes its own dismissal handling first.
        onDismissCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires on each view creation, before the list is attached, so it fires again if the view
        // is recreated.
        onShowCallback?.invoke()
        binding.cancelView.setOnClickListener(this::onCancelClick)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
    }


    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }
}
