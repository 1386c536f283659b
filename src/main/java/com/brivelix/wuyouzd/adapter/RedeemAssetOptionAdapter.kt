/*
 * Lists the assets that can be spent on a redemption as selectable cards and reports the user's
 * pick through onSelected. The adapter holds the option list, the selected id and balance. Each
 * row compares its available count with balance; a row that is short is greyed out, shows the
 * insufficient label, is drawn unselected and ignores taps. submitOptions sets the list and the
 * selection together and redraws all rows. A tap on an eligible row changes the selection, redraws
 * all rows and then calls back.
 */
package com.brivelix.wuyouzd.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.mine.RedeemAssetOption
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ItemRedeemAssetOptionBinding
import util.DensityUtils

class RedeemAssetOptionAdapter(
    private val onSelected: (RedeemAssetOption) -> Unit
) : RecyclerView.Adapter<RedeemAssetOptionAdapter.VH>() {

    private val options = mutableListOf<RedeemAssetOption>()
    /**
     * Stays -1 until submitOptions supplies an id; a row counts as selected only when its id
     * equals this value.
     */
    private var selectedId: Long = -1L
    /**
     * Rows read this value on bind, so a new value shows only after the next redraw, such as one
     * from submitOptions.
     */
    var balance: Int = 0

    fun submitOptions(list: List<RedeemAssetOption>, selectedId: Long) {
        options.clear()
        options.addAll(list)
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemRedeemAssetOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(options[position])
    }

    override fun getItemCount(): Int = options.size

    inner class VH(val binding: ItemRedeemAssetOptionBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Rows are recycled, so constraints and margins are rewritten on every bind for the
         * current state instead of relying on the layout's defaults.
         */
        fun updateConstraints(insufficient: Boolean, isSelected: Boolean) {
            val parentId = binding.card.id
            binding.llAvailable.updateLayoutParams<ConstraintLayout.LayoutParams> {
                endToEnd = parentId
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                topToTop = parentId
                bottomMargin = 0
                // Moves the available-count block down by state: 17 when insufficient, 29 when
                // selected and 30 otherwise.
                topMargin = when {
                    insufficient -> DensityUtils.dp(17)
                    isSelected -> DensityUtils.dp(29)
                    else -> DensityUtils.dp(30)
                }
            }
            binding.tvAssetDesc.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // The description ends before the insufficient label when that label shows, and
                // before the available-count block otherwise.
                if (insufficient) {
                    endToStart = binding.tvInsufficient.id
                    marginEnd = DensityUtils.dp(8)
                } else {
                    endToStart = binding.llAvailable.id
                    marginEnd = DensityUtils.dp(8)
                }
            }
            binding.tvInsufficient.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // When shown, the label sits at the card's end, level with the description.
                // Otherwise it is placed below the available-count block and aligned to its end.
                if (insufficient) {
                    topToTop = binding.tvAssetDesc.id
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = parentId
                    topMargin = 0
                    marginEnd = 0
                } else {
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = binding.llAvailable.id
                    endToEnd = binding.llAvailable.id
                    topMargin = DensityUtils.dp(2)
                }
            }
        }

        fun bind(item: RedeemAssetOption) {
            val isSelected = item.id == selectedId
            val available = item.availableCount
            // Insufficient means fewer available than balance: with balance 5, an option holding 3
            // is insufficient and one holding 5 is not.
            val insufficient = available < balance
            binding.title.text = item.name
            binding.tvAssetDesc.text = item.description
            binding.tvAvailableCount.text = available.toString()

            binding.tvInsufficient.isVisible = insufficient

            // Insufficiency wins over selection, so an option that matches selectedId but cannot
            // cover balance still draws unchecked.
            binding.radio.setBackgroundResource(
                when {
                    insufficient -> R.drawable.bg_redeem_radio_unchecked
                    isSelected -> R.drawable.bg_redeem_radio_checked
                    else -> R.drawable.bg_redeem_radio_unchecked
                }
            )

            binding.card.setBackgroundResource(
                when {
                    insufficient -> R.drawable.bg_redeem_asset_option_unselected
                    isSelected -> R.drawable.bg_redeem_asset_option_selected
                    else -> R.drawable.bg_redeem_asset_option_unselected
                }
            )

            updateConstraints(insufficient, isSelected)

            val alpha = if (insufficient) 0.5f else 1f
            binding.title.alpha = alpha
            binding.tvAssetDesc.alpha = alpha
            binding.llAvailable.alpha = alpha
            binding.tvInsufficient.alpha = alpha
            binding.radio.alpha = alpha

            binding.root.setOnClickListener {
                // Taps on the row already selected, or on a row short of balance, do nothing.
                // Otherwise the whole list redraws so the old selection also loses its checked
                // look.
                if (selectedId == item.id || item.availableCount < balance) return@setOnClickListener
                selectedId = item.id
                notifyDataSetChanged()
                onSelected(item)
            }
        }
    }
}
