/*
 * Shows live-stream entries as banner cards, each with a name, a cover and up to two action
 * buttons. The text, background, style and click target of the buttons depend on three fields of
 * the entry: isPlaying, bookEnabled and reserved. onBindView first checks whether the stream is
 * playing, then whether booking is on, then whether the user has already reserved. Each tap sends
 * the bound entry to one of the three callbacks passed to the constructor. onCreateHolder inflates
 * the card, and ViewHolder looks up its five views once so that binding can reuse them.
 */
package com.brivelix.wuyouzd.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.LiveResp
import com.meldatra.libbase.extensions.applyDisabledStyle
import com.meldatra.libbase.extensions.applyEnabledStyle
import com.meldatra.libbase.extensions.loadImage
import com.youth.banner.adapter.BannerAdapter

/**
 * 首页直播Banner适配器
 */
class HomeLiveBannerAdapter(
    data: List<LiveResp>?,
    private val onReserveClick: (LiveResp) -> Unit,
    private val onCancelReserveClick: (LiveResp) -> Unit,
    private val onWatchClick: (LiveResp) -> Unit
) : BannerAdapter<LiveResp, HomeLiveBannerAdapter.ViewHolder>(data) {

    /**
     * The views are looked up once, when the holder is created, so each later bind only writes to
     * fields it already holds.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val ivCover: ImageView = view.findViewById(R.id.iv_cover)
        val badgeLiving: LinearLayout = view.findViewById(R.id.badge_living)
        val btnMain: TextView = view.findViewById(R.id.btn_main)
        val btnSecondary: TextView = view.findViewById(R.id.btn_secondary)
    }

    /**
     * Holders are recycled across entries, so every branch sets the visibility of the badge and
     * both buttons. Otherwise a badge or button from an earlier entry would stay on screen. If the
     * holder or the data is null, the method returns before changing anything.
     */
    override fun onBindView(holder: ViewHolder?, data: LiveResp?, position: Int, size: Int) {
        if (holder == null || data == null) return

        holder.tvName.text = data.name ?: ""
        holder.ivCover.loadImage(data.cover)

        val isPlaying = data.isPlaying
        // reserved and bookEnabled are nullable, and comparing with == true treats null as false.
        // For example, reserved = null gives isReserved = false.
        val isReserved = data.reserved == true
        val canReserve = data.bookEnabled == true

        // Example: isPlaying = true, bookEnabled = true and reserved = false. The badge shows, the
        // main button starts watching, and the secondary button calls onReserveClick.
        if (isPlaying) {
            // 直播中：显示直播标识，主按钮为"立即观看"
            holder.badgeLiving.visibility = View.VISIBLE
            holder.btnMain.visibility = View.VISIBLE
            holder.btnMain.text = "立即观看"
            holder.btnMain.setBackgroundResource(R.drawable.bg_btn_watch_now)
            holder.btnMain.setOnClickListener { onWatchClick(data) }
            holder.btnMain.applyEnabledStyle()
            
            if (canReserve) {
                // 显示预约按钮（已预约/预约下一场）
                holder.btnSecondary.visibility = View.VISIBLE
                // When already reserved, the secondary button gets the disabled style, but its
                // listener still sends taps to onCancelReserveClick.
                if (isReserved) {
                    holder.btnSecondary.text = "已预约"
                    holder.btnSecondary.setOnClickListener { onCancelReserveClick(data) }
                    holder.btnSecondary.applyDisabledStyle()
                } else {
                    holder.btnSecondary.text = "预约下一场"
                    holder.btnSecondary.setOnClickListener { onReserveClick(data) }
                    holder.btnSecondary.applyEnabledStyle()
                }
            } else {
                holder.btnSecondary.visibility = View.GONE
            }
        } else {
            // 未开播：主按钮为"预约直播"或"已预约"
            holder.badgeLiving.visibility = View.GONE
            // If the stream has not started and booking is off, the card shows no buttons: the
            // main button is hidden here and the secondary is hidden below.
            if (canReserve) {
                holder.btnMain.visibility = View.VISIBLE
                if (isReserved) {
                    holder.btnMain.text = "已预约"
                    holder.btnMain.setBackgroundResource(R.drawable.bg_btn_reserve_live)
                    holder.btnMain.setOnClickListener { onCancelReserveClick(data) }
                    holder.btnMain.applyDisabledStyle()
                } else {
                    holder.btnMain.text = "预约直播"
                    holder.btnMain.setBackgroundResource(R.drawable.bg_btn_reserve_live)
                    holder.btnMain.setOnClickListener { onReserveClick(data) }
                    holder.btnMain.applyEnabledStyle()
                }
            } else {
                holder.btnMain.visibility = View.GONE
            }
            holder.btnSecondary.visibility = View.GONE
        }
    }

    /**
     * attachToRoot is false because the banner's RecyclerView adds the item view itself.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_live_card, parent, false)
        return ViewHolder(view)
    }
}
