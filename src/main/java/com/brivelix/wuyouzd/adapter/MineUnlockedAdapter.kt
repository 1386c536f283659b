/*
 * Shows the user's unlocked courses as cards and reports taps through the onClick callback given
 * at construction. Each card has a cover, a name, a last-seen line and an unlocked-count line.
 * submitList replaces the whole list and redraws everything. addItems appends a page and announces
 * only the inserted range.
 */
package com.brivelix.wuyouzd.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mine.MineUnlockedCourseCard
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ItemMineUnlockedCourseBinding
import com.meldatra.libbase.extensions.loadImage
import redeem.ProgressTextFormatter

class MineUnlockedAdapter(
    private val onClick: (MineUnlockedCourseCard) -> Unit
) : RecyclerView.Adapter<MineUnlockedAdapter.VH>() {

    private val items = mutableListOf<MineUnlockedCourseCard>()

    fun submitList(data: List<MineUnlockedCourseCard>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun addItems(data: List<MineUnlockedCourseCard>) {
        // An empty page is ignored so that no zero-length insertion is announced.
        if (data.isEmpty()) return
        // With 10 cards shown and 5 added, the insert is reported at position 10 with a count of
        // 5.
        val start = items.size
        items.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemMineUnlockedCourseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position], onClick)
    }

    class VH(private val binding: ItemMineUnlockedCourseBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MineUnlockedCourseCard, onClick: (MineUnlockedCourseCard) -> Unit) {
            binding.courseName.text = item.courseName
            // A non-null override text replaces the formatted last-seen episode.
            binding.lastSeenText.text =
                item.lastSeenLineOverride ?: ProgressTextFormatter.formatLastSeen(item.lastSeenEpisode)
            binding.unlockedText.text =
                ProgressTextFormatter.formatUnlocked(item.unlockedEpisodeCount, item.unlockedAll)

            binding.courseCover.loadImage(
                src = item.coverUrl,
                placeholder = R.drawable.ic_avatar_default,
                radius = 8
            )

            // The listener is reset on every bind so a recycled card reports the item it now
            // shows.
            binding.root.setOnClickListener { onClick(item) }
        }
    }
}
