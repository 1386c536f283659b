/*
 * Manages a picture grid of chosen image paths followed by an add tile, which is the sentinel
 * string ITEM_ADD. Tapping the add tile requests picture permission and opens the chooser, and the
 * chosen paths are inserted just before the tile. Tapping a delete icon removes that picture.
 * After each change the tile is dropped once pictures reach maxCount and restored when a deletion
 * frees a slot.
 */
package com.brivelix.wuyouzd.adapter

import android.graphics.Color
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.binding.bindViewHolder
import app.picker.PictureChooser
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ItemSelectPictureBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGradientBackground
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.showMessage
import media.picker.PictureSelectorHelper
import media.picker.requestPicturePermission
import util.DensityUtils

class SelectPictureAdapter(val activity: FragmentActivity, private val maxCount: Int = 9) :
    BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_select_picture, mutableListOf(ITEM_ADD)
    ) {

    private var pickerConfig: PictureChooser? = null

    init {
        pickerConfig = PictureSelectorHelper.createSelector(activity, selectionMode = 2)
        addChildClickViewIds(R.id.picture, R.id.delete)

        setOnItemChildClickListener { _, view, position ->
            val item = getItem(position)
            when (view.id) {
                R.id.picture  -> {
                    if (isAddItem(item)) {
                        pickerConfig?.selectionMode = 2
                        // Only the free slots can be picked: with maxCount 9 and three pictures
                        // plus the tile, itemCount is 4, so 9 - 4 + 1 = 6.
                        pickerConfig?.maxSelectNum = maxCount - itemCount + 1
                        pickerConfig?.let {
                            it.requestPicturePermission(activity) { isSuccess, result, msg ->
                                if (isSuccess) {
                                    if (result != null) {
                                        // Inserting at itemCount - 1 puts the new paths ahead of
                                        // the add tile, so the tile stays at the end.
                                        addData(itemCount - 1, result.map { localMedia -> localMedia!!.availablePath })
                                    }
                                    // Once the grid is full the tile is the extra entry: three
                                    // pictures, six picked and the tile make 10 > 9, so the last
                                    // entry, the tile, is removed.
                                    if (itemCount > maxCount) {
                                        removeAt(itemCount - 1)
                                    }
                                } else {
                                    showMessage(msg)
                                }
                            }
                        }
                    }
                }
                R.id.delete -> {
                    removeAt(position)
                    // Deleting from a full grid of nine leaves eight pictures with no tile, so the
                    // tile is appended again. The last-item check stops a second tile from being
                    // added.
                    if (itemCount < maxCount) {
                        val lastData = getItem(itemCount - 1)
                        if (!isAddItem(lastData)) {
                            addData(ITEM_ADD)
                        }
                    }
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = holder.bindViewHolder(ItemSelectPictureBinding::bind)
        if (isAddItem(item)) {
            binding.picture.setGradientBackground(Color.parseColor("#F2F2F7"), cornerRadius = DensityUtils.dp(4).toFloat())
            binding.picture.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.picture.setImageResource(R.drawable.ic_pic_add)
            binding.delete.setGone()
        } else {
            binding.picture.loadImage(item, radius = 4)
            binding.delete.setVisible()
        }
    }

    private fun isAddItem(item: String): Boolean = item == ITEM_ADD

    companion object {
        private const val ITEM_ADD = "ITEM_ADD"
    }

}
