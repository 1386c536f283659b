/*
 * Shows a single feedback entry. The feedback id comes from the launching intent, FeedbackDetailVM
 * is asked to load it, and the page renders what two flows deliver. detailState switches a LoadSir
 * wrapper around the main container between loading, error and success. On success it fills the
 * time, the optional contact and phone rows, the description, a two-valued status and an optional
 * reply with at most one reply image. imagesState separately feeds the user's screenshot grid, and
 * tapping an image in either grid opens it in ImagePreviewActivity.
 */
package com.brivelix.wuyouzd.ui.activity.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.GridLayoutManager
import app.resource.UiState
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.FeedbackDetailResp
import com.brivelix.wuyouzd.databinding.ActFeedbackDetailBinding
import com.brivelix.wuyouzd.ui.activity.others.ImagePreviewActivity
import com.brivelix.wuyouzd.vm.FeedbackDetailVM
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.showMessage
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.extensions.setGone
import com.meldatra.libbase.extensions.setItemClickListener
import com.meldatra.libbase.extensions.setVisible
import com.meldatra.libbase.extensions.setVisibleOrGone
import com.meldatra.libbase.extensions.showLoading
import com.meldatra.libbase.extensions.showError
import com.meldatra.libbase.view.base.BaseVMActivity
import enums.FeedbackStatus
import kotlinx.coroutines.launch

/**
 * 意见反馈详情页面（显示用户提交的反馈内容、截图、客服回复与处理进度）
 */
class FeedbackDetailActivity : BaseVMActivity<FeedbackDetailVM, ActFeedbackDetailBinding>(ActFeedbackDetailBinding::inflate) {

    /**
     * Created lazily, so the main container is registered with LoadSir only when the first
     * collected state touches it, by which point binding already exists.
     */
    private val loadSir: LoadService<*> by lazy { LoadSir.getDefault().register(binding.mainContainerLayout) }

    /** 反馈图片网格适配器 */
    private val imageAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_image) {
        // Each item is an image string passed straight to loadImage with a corner radius of 8.
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<ImageView>(R.id.ivImage).loadImage(item, radius = 8)
        }
    }

    /** 客服回复图片网格适配器 */
    private val replyImageAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_image) {
        // Uses the same item layout as the screenshot grid, but holds the reply image list, which
        // the success branch fills with at most one entry.
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<ImageView>(R.id.ivImage).loadImage(item, radius = 8)
        }
    }

    override fun getNavigationBarColor() = R.color.white

    override fun getStatusBarColor() = R.color.white

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolBar.setTitleAndBack("意见反馈") { finish() }

        binding.imagesRecycler.apply {
            // A three-column grid with vertical scrolling turned off, so the grid itself never
            // scrolls. For example, 7 images lay out as 3 rows.
            layoutManager = object : GridLayoutManager(this@FeedbackDetailActivity, 3) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = imageAdapter
        }
        binding.replyImagesRecycler.apply {
            layoutManager = object : GridLayoutManager(this@FeedbackDetailActivity, 3) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = replyImageAdapter
        }

        // Sends the launch intent through onNewIntent, so the first launch and a later delivered
        // intent share one load path.
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // -1 is the fallback when the extra is absent, and an id of -1 is treated the same way: no
        // load is requested.
        val feedbackId = intent.getLongExtra("feedback_id", -1L)
        if (feedbackId != -1L) {
            viewModel.loadDetail(feedbackId)
        }
    }

    override fun initView() {
        lifecycleScope.launch {
            // The block runs only while the activity is at least resumed. Below that it is paused
            // rather than restarted, and it ends when the lifecycle is destroyed.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                viewModel.detailState.collect { state ->
                    when (state) {
                        is UiState.Loading -> loadSir.showLoading()
                        is UiState.Failure<*> -> {
                            // A failure shows its message and then swaps the container to the
                            // error view.
                            showMessage(state.message)
                            loadSir.showError()
                        }

                        is UiState.Success<*> -> {
                            loadSir.showSuccess()
                            // The safe cast gives null for any other data type. The time text is
                            // then cleared, both contact rows are hidden, and the status falls
                            // back to code 0.
                            val detail = state.data as? FeedbackDetailResp
                            binding.apply {
                                timeText.text = detail?.createTime?.let { formatTimestamp(it) }
                                // A row is hidden for null or blank input. The explicit setGone
                                // also resets a row that an earlier success had made visible.
                                if (!detail?.contact.isNullOrBlank()) {
                                    contactText.text = detail?.contact
                                    contactLayout.setVisible()
                                } else {
                                    contactLayout.setGone()
                                }
                                if (!detail?.phone.isNullOrBlank()) {
                                    phoneText.text = detail?.phone
                                    phoneLayout.setVisible()
                                } else {
                                    phoneLayout.setGone()
                                }

                                contentText.text = detail?.description

                                // The Boolean status becomes a code: true gives 1, while false or
                                // null give 0. The code picks the label through FeedbackStatus and
                                // the first color for 1, the second for 0.
                                val status = if (detail?.status == true) 1 else 0
                                val pStatus = FeedbackStatus.fromCode(status)
                                statusText.text = pStatus.label
                                statusText.setTextColor(Color.parseColor(if (status == 1) "#3DB85C" else "#EB3E20"))

                                replyContentText.text = detail?.remark
                                // The reply section appears only when remark has non-blank text.
                                replyLayout.setVisibleOrGone(!detail?.remark.isNullOrBlank())

                                // Only a non-blank remarkImage reaches the reply grid, wrapped as
                                // a one-item list.
                                detail?.remarkImage.takeIf { !it.isNullOrBlank() }?.let {
                                    replyImageAdapter.setList(listOf(it))
                                }
                            }

                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                // Screenshots arrive on their own flow, so they update independently of
                // detailState. Each emission replaces the whole list.
                viewModel.imagesState.collect { images ->
                    imageAdapter.setList(images)
                }
            }
        }

    }

    override fun initListener() {
        // getItemOrNull returns null for a position outside the current list, and then nothing is
        // opened.
        imageAdapter.setItemClickListener { _, _, index ->
            imageAdapter.getItemOrNull(index)?.let { ImagePreviewActivity.launch(this, it) }
        }
        replyImageAdapter.setItemClickListener { _, _, index ->
            replyImageAdapter.getItemOrNull(index)?.let { ImagePreviewActivity.launch(this, it) }
        }
    }

    companion object
}
