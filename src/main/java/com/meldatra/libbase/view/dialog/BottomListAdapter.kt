/*
 * Shows each list item of any type as one text row by writing its toString() result into the row
 * binding, using whatever row layout id the caller passes in.
 */
package com.meldatra.libbase.view.dialog

import app.binding.bindViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.databinding.ItemBottomListBinding

class BottomListAdapter<T>(layoutResId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: T) {
        holder.bindViewHolder(ItemBottomListBinding::bind).apply {
            // Only toString() is read, so any T works; a null item shows the text "null".
            itemText.text = item.toString()
        }
    }
}
