/*
 * Shows a playback error's message through showMessage.
 */
package com.brivelix.wuyouzd.ui.activity.life

import androidx.media3.common.PlaybackException
import com.meldatra.libbase.extensions.showMessage

fun logPlaybackError(error: PlaybackException) {
    showMessage(error.message)
}
