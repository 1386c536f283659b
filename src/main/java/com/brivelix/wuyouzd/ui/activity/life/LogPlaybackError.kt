package com.brivelix.wuyouzd.ui.activity.life

import androidx.media3.common.PlaybackException
import com.meldatra.libbase.extensions.showToast

fun logPlaybackError(error: PlaybackException) {
    // Shows the error text to the user. The message may be null.
    showToast(error.message)
}
