/*
 * Lists watch-history entries as cards with a title, a badge and a rounded cover. Tapping a card
 * returns the entry's raw object to the onClick callback. Callers turn their data into Item values
 * and pass them to submitList, which replaces the whole list and rebinds every row.
 */
package com.brivelix.wuyouzd.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ItemMineWatchHistoryBinding
import com.meldatra.libbase.extensions.loadImage
import util.DensityUtils

class MineWatchHistoryAdapter(
    private val badgeText: String = "课程",
    private val onClick: (Any) -> Unit = {}
) : RecyclerView.Adapter<MineWatchHistoryAdapter.VH>() {

    // The adapter holds its own list, and only submitList changes it.
    private val items = mutableListOf<Item>()

    // raw keeps the caller's original object so it can be returned on click without converting it
    // back.
    data class Item(
        val id: Long?,
        val title: String?,
        val coverUrl: String?,
        val badge: String?,
        val raw: Any
    )

    inner class VH(private val binding: ItemMineWatchHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Item) {
            binding.title.text = item.title.orEmpty()
            // An item's own badge takes priority. If the badge is null, the badgeText given to the
            // constructor is used.
            binding.badgeText.text = item.badge ?: badgeText
            binding.coverImage.loadImage(
                src = item.coverUrl,
                radius = DensityUtils.dp(3),
                placeholder = R.drawable.ic_avatar_default
            )
            binding.root.setOnClickListener { onClick(item.raw) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemMineWatchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    // The entries are copied into the internal list, so later changes to the caller's list do not
    // reach the adapter until submitList is called again. notifyDataSetChanged then rebinds every
    // visible row.
    fun submitList(data: List<Item>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
}
