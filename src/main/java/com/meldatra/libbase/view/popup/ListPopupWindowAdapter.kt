/*
 * Declares a string-list adapter with a protected constructor, no layout id and no initial data,
 * whose row conversion attaches the popup item binding to each holder.
 */
package com.meldatra.libbase.view.popup

import app.binding.bindViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.databinding.ItemListPopupBinding

class ListPopupWindowAdapter protected constructor() :
    BaseQuickAdapter<String, BaseViewHolder>(0, null) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.bindViewHolder(ItemListPopupBinding::bind)
        throw NullPointerException()
    }

}
