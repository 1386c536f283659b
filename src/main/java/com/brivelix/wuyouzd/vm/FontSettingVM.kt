/*
 * Holds the chosen font scale for the settings screen, reading it from FontScales at construction
 * and saving it back when applied.
 */
package com.brivelix.wuyouzd.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import util.FontScales
import util.FontScales.FontScale

class FontSettingVM : ViewModel() {

    val fontScaleLive = MutableLiveData<FontScale>()

    // 用于通知 UI 层字号已变更
    val fontChangedLive = MutableLiveData<Boolean>()

    init {
        loadFontScale()
    }

    fun applyFontScale(fontScale: FontScale) {
        FontScales.save(fontScale)
        fontScaleLive.value = fontScale
        // This is set after saving and updating fontScaleLive, and nothing here resets it to
        // false.
        fontChangedLive.value = true
    }

    fun loadFontScale() {
        val scale = FontScales.load()
        fontScaleLive.value = scale
    }
}
