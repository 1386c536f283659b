/*
 * Lets the user pick one of four font scales, shows which one is chosen, and saves it through the
 * view model. initData builds the toolbar and asks the view model to load the current scale, and
 * each fontScaleLive emission highlights the matching row. A tap stores its scale in
 * selectedFontScale and redraws the highlight. Save hands that stored scale to applyFontScale, and
 * a fontChangedLive emission then relaunches MainActivity in a fresh task. Without a tap first,
 * Save sends nothing.
 */
package com.brivelix.wuyouzd.ui.activity.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.brivelix.wuyouzd.R
import com.brivelix.wuyouzd.databinding.ActFontSettingBinding
import com.brivelix.wuyouzd.ui.activity.main.MainActivity
import com.brivelix.wuyouzd.vm.FontSettingVM
import com.meldatra.libbase.extensions.setScaleClickListener
import com.meldatra.libbase.view.base.BaseVMActivity
import util.FontScales

class FontSettingActivity : BaseVMActivity<FontSettingVM, ActFontSettingBinding>(ActFontSettingBinding::inflate) {

    /**
     * Shared between the tap handlers and saveFontScale; it stays null until the first tap, and
     * only a non-null value is ever sent to the view model.
     */
    private var selectedFontScale: FontScales.FontScale? = null

    override fun initView() {
        viewModel.fontScaleLive.observe(this) { scale -> onScaleChanged(scale) }
        // Every emission goes to onSaveResult, which restarts the app at MainActivity whatever the
        // Boolean holds.
        viewModel.fontChangedLive.observe(this) { success -> onSaveResult(success) }
    }

    override fun initListener() {
        binding.smallLayout.setScaleClickListener {
            onSmallClick(it)
        }
        binding.normalLayout.setScaleClickListener {
            onNormalClick(it)
        }
        binding.largeLayout.setScaleClickListener {
            onLargeClick(it)
        }
        binding.extraLargeLayout.setScaleClickListener {
            onExtraLargeClick(it)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        setupActionBar()
        // Nothing is returned from the load; the screen learns the stored scale only when
        // fontScaleLive emits.
        loadCurrentScale()
    }

    fun setupActionBar() {
        // Back only finishes this screen, so a selection that was tapped but not saved is dropped.
        binding.toolBar.setTitleAndBack("字体大小") { onBackClick() }
        binding.toolBar.setActionBarRightTextColor(resources.getColor(R.color.comm_red))
        binding.toolBar.setRightText("保存") { onSaveClick() }
    }

    fun loadCurrentScale() {
        viewModel.loadFontScale()
    }

    fun selectFontScale(fontScale: FontScales.FontScale) {
        selectedFontScale = fontScale
        refreshSelection()
    }

    fun saveFontScale() {
        // With no selection, the let block is skipped and Save does nothing.
        selectedFontScale?.let { viewModel.applyFontScale(it) }
    }

    fun refreshSelection() {
        // Clearing all four rows first keeps exactly one marked; for example, tapping LARGE after
        // SMALL un-marks SMALL before LARGE is marked.
        resetSelection()

        // Falls back to the currently applied scale when nothing has been picked yet
        val checkScale = selectedFontScale ?: viewModel.fontScaleLive.value ?: return
        when (checkScale) {
            FontScales.FontScale.SMALL -> {
                highlightOption(binding.smallLayout, binding.smallCheck)
            }
            FontScales.FontScale.NORMAL -> {
                highlightOption(binding.normalLayout, binding.normalCheck)
            }
            FontScales.FontScale.LARGE -> {
                highlightOption(binding.largeLayout, binding.largeCheck)
            }
            FontScales.FontScale.EXTRA_LARGE -> {
                highlightOption(binding.extraLargeLayout, binding.extraLargeCheck)
            }
        }
    }

    /**
     * Unlike refreshSelection, this ignores selectedFontScale and marks exactly the scale passed
     * in.
     */
    fun highlightFontScale(fontScale: FontScales.FontScale) {
        resetSelection()

        when (fontScale) {
            FontScales.FontScale.SMALL -> {
                highlightOption(binding.smallLayout, binding.smallCheck)
            }
            FontScales.FontScale.NORMAL -> {
                highlightOption(binding.normalLayout, binding.normalCheck)
            }
            FontScales.FontScale.LARGE -> {
                highlightOption(binding.largeLayout, binding.largeCheck)
            }
            FontScales.FontScale.EXTRA_LARGE -> {
                highlightOption(binding.extraLargeLayout, binding.extraLargeCheck)
            }
        }
    }

    /**
     * Marks a row as chosen: check shown, selected background, full opacity and a raised elevation
     * of 4.
     */
    fun highlightOption(layout: LinearLayout, checkView: ImageView) {
        checkView.visibility = View.VISIBLE
        layout.setBackgroundResource(R.drawable.selector_font_selected)
        layout.alpha = 1.0f
        layout.elevation = 4f
    }

    fun unhighlightOption(layout: LinearLayout, checkView: ImageView) {
        // INVISIBLE rather than GONE keeps the check icon's space, so a row's layout does not
        // shift when the selection moves.
        checkView.visibility = View.INVISIBLE
        layout.setBackgroundResource(R.drawable.selector_font_normal)
        layout.alpha = 0.7f
        layout.elevation = 0f
    }

    fun resetSelection() {
        unhighlightOption(binding.smallLayout, binding.smallCheck)
        unhighlightOption(binding.normalLayout, binding.normalCheck)
        unhighlightOption(binding.largeLayout, binding.largeCheck)
        unhighlightOption(binding.extraLargeLayout, binding.extraLargeCheck)
    }

    fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK clears the existing back stack, so MainActivity and
        // every screen opened after it are created again after the change.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    fun onBackClick() {
        finish()
    }

    fun onSaveClick() {
        saveFontScale()
    }

    /**
     * Each of the four tap handlers only records its scale and redraws; nothing is saved until
     * Save is pressed.
     */
    fun onSmallClick(view: View?) {
        selectFontScale(FontScales.FontScale.SMALL)
    }

    fun onNormalClick(view: View?) {
        selectFontScale(FontScales.FontScale.NORMAL)
    }

    fun onLargeClick(view: View?) {
        selectFontScale(FontScales.FontScale.LARGE)
    }

    fun onExtraLargeClick(view: View?) {
        selectFontScale(FontScales.FontScale.EXTRA_LARGE)
    }

    fun onSaveResult(success: Boolean) {
        navigateToMain()
    }

    fun onScaleChanged(scale: FontScales.FontScale?) {
        highlightFontScale(scale!!)
    }
}
