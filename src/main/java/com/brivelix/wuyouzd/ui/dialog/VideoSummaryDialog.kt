/*
 * Shows a bottom sheet with one video's title, date, author and scrollable summary. newInstance
 * encodes the video to JSON in the arguments bundle without showing the dialog; showDialog does
 * that. The lazy summaryResp decodes the bundle once, on first use. When the view is built, the
 * content is bound, and a posted step then sets the window height to the content's height, capped
 * at half the screen.
 */
package com.brivelix.wuyouzd.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.bean.response.VideoResp
import com.brivelix.wuyouzd.databinding.DialogVideoSummaryBinding
import com.meldatra.libbase.extensions.formatTimestamp
import com.meldatra.libbase.extensions.loadImageWithTransform
import com.meldatra.libbase.extensions.loadResourceImage
import com.meldatra.libbase.view.base.BaseFgDialog
import kotlinx.serialization.SerializationException
import logging.LogHelper
import app.resource.AnimationType
import util.DensityUtils
import util.JsonSerializers

class VideoSummaryDialog :
    BaseFgDialog<DialogVideoSummaryBinding>(VideoSummaryDialogInflater) {

    companion object {
        /**
         * An encoding failure is logged and stores a null string, so getResp later returns null
         * and no content is bound.
         */
        fun newInstance(data: VideoResp): VideoSummaryDialog {
            val dialog = VideoSummaryDialog()
            val args = Bundle()
            val json = try {
                JsonSerializers.json.encodeToString(VideoResp.serializer(), data)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to serialize ${data::class.simpleName}; error: ${e.message}"
                )
                null
            }
            args.putString("data", json)
            dialog.setArguments(args)
            return dialog
        }
    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getDialogGravity(): Int = Gravity.BOTTOM
    override fun getDialogStyleConfig(): AnimationType = AnimationType.BottomIn

    /**
     * Decoded at most once, on first access, which happens in onViewCreated through getResp.
     */
    private val summaryResp: VideoResp? by lazy { parseResp() }

    private fun parseResp(): VideoResp? {
        return arguments?.getString("data")?.let {
            try {
                JsonSerializers.json.decodeFromString(VideoResp.serializer(), it)
            } catch (e: SerializationException) {
                LogHelper.logError(
                    "SerializationUtils",
                    "Failed to deserialize ${VideoResp::class.simpleName}; error: ${e.message}"
                )
                null
            }
        }
    }

    // Fits the dialog to its measured content, capped at half the screen height
    private fun adjustHeight(view: View) {
        val screenWidth = view.context.resources.displayMetrics.widthPixels
        val screenHeight = view.context.resources.displayMetrics.heightPixels
        val maxHeight = (screenHeight / 2)
        // The summary gets an exact width of the screen less 32dp; on a 1080px-wide screen at
        // density 3 that is 1080 - 96 = 984px, while its height is left unbounded.
        val widthMU = View.MeasureSpec.makeMeasureSpec(screenWidth - DensityUtils.dp(32), View.MeasureSpec.EXACTLY)
        val heightMU = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        binding.tvSummary.measure(widthMU, heightMU)
        val height = binding.root.measuredHeight
        dialog?.window?.let { window ->
            val params = window.attributes
            // With a 2000px-high screen the cap is 1000px, so a measured 1200px becomes 1000px and
            // a measured 700px stays 700px.
            params.height = if (height > maxHeight) maxHeight  else height
            window.attributes = params
        }

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no decoded video, nothing is bound and only the close button works.
        getResp()?.let {
            val screenHeight = view.context.resources.displayMetrics.heightPixels
            val maxHeight = (screenHeight / 2)
            // Caps the root at half the screen height, the same limit that adjustHeight applies to
            // the window.
            binding.root.setMaxHeight(maxHeight)
            binding.tvTitle.text = it.title.orEmpty()
            binding.tvDate.text = it.createTime?.let { formatTimestamp(it) }
            binding.ivVip.setText(it.authorName)
            val avatar  = it.authorAvatar.orEmpty()
            if (avatar.isNotBlank()) {
                binding.ivPhoto.loadImageWithTransform(src = avatar)
            }else {
                // A blank or missing avatar URL falls back to the bundled default image.
                binding.ivPhoto.loadResourceImage(R.drawable.ic_avatar_default)
            }
            binding.tvSummary.text = it.summary
            // Lets the summary scroll inside its own bounds when its text is longer than the space
            // left.
            binding.tvSummary.movementMethod = ScrollingMovementMethod.getInstance()
            // Posted so the window is resized after the bound text has been laid out.
            binding.root.post {
                adjustHeight(view)
            }
        }
        binding.ivClose.setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    fun getResp(): VideoResp? {
        return summaryResp
    }

    fun showDialog(manager: FragmentManager) {
        show(manager, "VideoSummaryDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the sheet dismisses it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }


}
