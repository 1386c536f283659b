/*
 * Shows one image full screen with pinch zoom, loaded from a URL passed in the launch intent.
 * Callers use Launcher.launch, which stores the URL under KEY_IMAGE_URL, and imageUrl reads it
 * back lazily when initData first uses it. Tapping the image closes the screen.
 */
package com.brivelix.wuyouzd.ui.activity.others

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brivelix.wuyouzd.databinding.ActImagePreviewBinding
import com.meldatra.libbase.R
import com.meldatra.libbase.extensions.ImageScaleType
import com.meldatra.libbase.extensions.loadImage
import com.meldatra.libbase.view.base.BaseActivity

class ImagePreviewActivity : BaseActivity<ActImagePreviewBinding>(ActImagePreviewBinding::inflate) {
    /**
     * Falls back to an empty string when the extra is absent, so loadImage always gets a non-null
     * value.
     */
    private val imageUrl by lazy {
        intent.getStringExtra(KEY_IMAGE_URL) ?: ""
    }

    override fun getStatusBarColor() = R.color.black

    override fun getNavigationBarColor() = R.color.black

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.photoView.run {
            maximumScale = 5f
            minimumScale = 1f
            mediumScale = 3f
            loadImage(imageUrl, ImageScaleType.FitCenter)
            setOnClickListener { finish() }
        }
    }

    companion object Launcher {
        private const val KEY_IMAGE_URL = "imageUrl"
        fun launch(context: Context, imageUrl: String) {
            Intent(context, ImagePreviewActivity::class.java)
                .putExtra(KEY_IMAGE_URL, imageUrl)
                .let(context::startActivity)
        }
    }
}
