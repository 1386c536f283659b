/*
 * Waits eight seconds, then stores true under the video guide key in MMKV and hides the guide
 * overlay.
 */
package com.brivelix.wuyouzd.ui.activity.video

import com.meldatra.libbase.extensions.MmkvStore
import com.meldatra.libbase.extensions.setGone
import kotlinx.coroutines.delay

suspend fun VideoPlayActivity.hideVideoGuide() {
    delay(8000)
    MmkvStore.encodeBool("key_params_show_video_guide", true)
    binding.layoutGuide.root.setGone()
}
