/*
 * Shows a bottom sheet listing the videos of one collection; tapping a row reports that video's id
 * to a callback and closes the sheet. The static show call encodes the starting list to JSON in
 * the arguments bundle, and onCreate decodes it back, so the list travels through the bundle
 * rather than a field. The host drives paging: the refresh layout's load-more gesture calls the
 * host's callback, and the host answers with updateList to append rows. updateSelection moves the
 * highlight, which the adapter draws by comparing each row's id with selectedId.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.brivelix.wuyouzd.databinding.DialogArticleCollectionBinding
import com.brivelix.wuyouzd.databinding.ItemVideoRecommendBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.view.base.BaseFgDialog
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import logging.LogHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.binding.bindViewHolder
import app.resource.AnimationType
import util.DensityUtils
import util.JsonSerializers

class VideoCollectionDialog :
    BaseFgDialog<DialogArticleCollectionBinding>(VideoCollectionDialogInflater) {

    companion object {

        /**
         * Sets the listener before showing, so it is in place before any row can be tapped. If
         * encoding fails, the error is logged and a null string is stored, which onCreate turns
         * into a null list.
         */
        fun show(
            manager: FragmentManager,
            list: List<VideoResp>,
            callback: (Long) -> Unit
        ): VideoCollectionDialog {
            val dialog = VideoCollectionDialog()
            val datas = try {
                JsonSerializers.json.encodeToString(ListSerializer(VideoResp.serializer()), list)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to serialize ${list::class.simpleName}; error: ${e.message}"
                )
                null
            }
            val args = Bundle().apply {
                putString("datas", datas)
            }
            dialog.arguments = args
            dialog.setOnItemSelectedListener(callback)
            dialog.show(manager, "ArticleCollectionDialog")
            return dialog
        }
    }

    /**
     * Decoded from the arguments in onCreate; null when the string is missing or cannot be
     * decoded.
     */
    private var videoList: List<VideoResp>? = null
    /**
     * -1 means no row is highlighted; convert checks for it before comparing ids.
     */
    private var selectedId: Long = -1L
    private var onItemSelected: ((Long) -> Unit)? = null
    private var loadMoreCallback: (() -> Unit)? = null

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight(): Int = DensityUtils.dp(420)
    override fun getDialogGravity(): Int = Gravity.BOTTOM
    override fun getDialogStyleConfig(): AnimationType = AnimationType.BottomIn

    fun setOnLoadMoreListener(callback: () -> Unit) {
        this.loadMoreCallback = callback
    }

    /**
     * Appends the page rather than replacing the list and ends the footer's loading state. Once
     * isLoadAll is true, load-more is turned off so no further page is requested.
     */
    fun updateList(isLoadAll: Boolean, list: List<VideoResp>) {
        binding.refresh.setEnableLoadMore(!isLoadAll)
        binding.refresh.finishLoadMore()
        adapter.addData(list)
    }

    /**
     * Rebinds only the old and new highlighted rows. For example, moving from id 7 at index 2 to
     * id 9 at index 5 refreshes rows 2 and 5; an id not in the list gives -1 and is skipped.
     */
    fun updateSelection(id: Long) {
        val previousSelectedId = this.selectedId
        this.selectedId = id
        val previousIndex =
            adapter.data.indexOfFirst { it.id == previousSelectedId }
        val currentIndex = adapter.data.indexOfFirst { it.id == id }

        if (previousIndex > -1 && previousIndex < adapter.data.size) {
            adapter.notifyItemChanged(previousIndex)
        }
        if (currentIndex > -1 && currentIndex < adapter.data.size) {
            adapter.notifyItemChanged(currentIndex)
        }
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMoreCallback?.invoke()
    }

    fun setOnItemSelectedListener(callback: (Long) -> Unit) {
        onItemSelected = callback
    }

    /**
     * Each row stores its video id as the root view's tag, which the click listener reads back.
     * The play-state badge gets a red outline on a transparent fill when its id equals selectedId,
     * and a translucent white fill otherwise.
     */
    private val adapter: BaseQuickAdapter<VideoResp, *> =
        object : BaseQuickAdapter<VideoResp, BaseViewHolder>(R.layout.item_video_recommend) {

            override fun convert(holder: BaseViewHolder, item: VideoResp) {
                val vb = holder.bindViewHolder(ItemVideoRecommendBinding::bind)
                vb.img.loadImage(item.coverUrl, radius = 4)
                vb.title.text = item.title
                vb.date.text = item.createTime?.let { formatTimestamp(it) }
                val shapeBuilder = vb.tvPlayState.shapeDrawableBuilder
                if (selectedId != -1L && item.id == selectedId) {
                    shapeBuilder.setSolidColor(Color.TRANSPARENT)
                    vb.tvPlayState.setTextColor(Color.parseColor("#DD3315"))
                    shapeBuilder.setStrokeSize(DensityUtils.dp(1))
                    shapeBuilder.setStrokeColor(Color.parseColor("#DD3315"))
                    vb.tvPlayState.background = shapeBuilder.buildBackgroundDrawable()
                } else {
                    vb.tvPlayState.setTextColor(Color.WHITE)
                    shapeBuilder.setSolidColor(Color.parseColor("#33FFFFFF"))
                    shapeBuilder.setStrokeSize(0)
                    shapeBuilder.setStrokeColor(Color.TRANSPARENT)
                    vb.tvPlayState.background = shapeBuilder.buildBackgroundDrawable()
                }
                vb.root.tag = item.id
            }
        }

    /**
     * Runs after the adapter property because Kotlin initializes in declaration order, so the
     * adapter already exists here. The sheet closes on every tap, even when the tag is not a Long
     * and no id is reported.
     */
    init {
        adapter.setOnItemClickListener { adapter, view, position ->
            val id = view.tag as? Long
            if (id != null) {
                onItemSelected?.invoke(id)
            }
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reverses the encoding done in show; a decode failure is logged and leaves videoList
        // null.
        videoList = arguments?.getString("datas")?.let {
            try {
                JsonSerializers.json.decodeFromString(ListSerializer(VideoResp.serializer()), it)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to deserialize ${List::class.simpleName}; error: ${e.message}"
                )
                null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.ivClose.setOnClickListener(this::onCloseClick)
        // Only a non-null empty list stops here, leaving just the close button wired; a null list
        // falls through to the rest of the setup.
        if (videoList?.isEmpty() == true) {
            return
        }
        // Takes the first non-blank collection title in the list; when there is none, the title
        // view keeps its layout text.
        val collectionTitle = videoList
            ?.firstOrNull { !it.collectionTitle.isNullOrBlank() }
            ?.collectionTitle
            .orEmpty()
        if (collectionTitle.isNotBlank()) {
            binding.tvCollectionTitle.text = "所属合集·《${collectionTitle}》"
        }
        binding.refresh.setOnLoadMoreListener {
            onLoadMore(it)
        }
        // Only a list of exactly 20 items switches this on
        binding.refresh.setEnableLoadMore(videoList?.size == 20)
        binding.rvList.adapter = adapter
        adapter.setList(videoList)
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }
}
