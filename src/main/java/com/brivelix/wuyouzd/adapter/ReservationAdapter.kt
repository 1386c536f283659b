/*
 * Binds each LiveBookResp to a reservation row: cover image, name, formatted start time, and an
 * action button whose label and look come from the item's mapped ReservationStatus. Actionable
 * statuses get an outlined, clickable button that passes the row's item to onCancelClick; all
 * others get a filled, borderless button with clicks disabled.
 */
package com.brivelix.wuyouzd.adapter

import android.graphics.Color
import app.binding.bindViewHolder
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.LiveBookResp
import com.brivelix.wuyouzd.databinding.ItemReservationBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage
import util.dp
import enums.ReservationStatus
import timeutil.formatTime

class ReservationAdapter(
    private val onCancelClick: (LiveBookResp) -> Unit = ::doNothing
) : BaseQuickAdapter<LiveBookResp, BaseViewHolder>(R.layout.item_reservation) {

    var bookingStatus: ReservationStatus = ReservationStatus.TO_BE_AIRED
    override fun convert(holder: BaseViewHolder, item: LiveBookResp) {
        val vb = holder.bindViewHolder(ItemReservationBinding::bind)
        vb.coverImage.loadImage(item.liveCoverImage, placeholder = R.drawable.bg_placeholder_live, radius = 3.dp)
        vb.nameText.text = item.liveName ?: ""
        vb.timeText.text = item.liveStartTime.formatTime()
        val status = ReservationStatus.fromStatus(item.status)
        vb.actionButton.text = status.buttonText
        if (status.isActionable) {
            vb.actionButton.setTextColor(Color.parseColor("#DD3315"))
            vb.actionButton.shapeDrawableBuilder.apply {
                setSolidColor(Color.TRANSPARENT)
                setStrokeColor(Color.parseColor("#DD3315"))
                setStrokeSize(1.dp)
            }
            vb.actionButton.background = vb.actionButton.shapeDrawableBuilder.buildBackgroundDrawable()
            vb.actionButton.isClickable = true
            vb.actionButton.setOnClickListener { onCancelClick(item) }
        } else {
            vb.actionButton.setTextColor(Color.parseColor("#ABABAB"))
            vb.actionButton.shapeDrawableBuilder.apply {
                setSolidColor(Color.parseColor("#E6E6E6"))
                setStrokeSize(0)
            }
            vb.actionButton.background = vb.actionButton.shapeDrawableBuilder.buildBackgroundDrawable()
            vb.actionButton.isClickable = false
            // Both branches set colour, shape, clickability and listener because holders are
            // reused across rows; clearing the listener here stops a recycled row that was once
            // actionable from still calling onCancelClick with its earlier item.
            vb.actionButton.setOnClickListener(null)
        }
    }

}

/**
 * Default callback so the adapter can be created without a handler; actionable buttons then still
 * look clickable, but taps have no effect.
 */
private fun doNothing(it: LiveBookResp) {

}
