/*
 * Formats epoch timestamps through CredentialUtils and splits second counts into clock components.
 */
package com.meldatra.libbase.extensions

import util.CredentialUtils

fun formatTimestamp(timestamp: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    return CredentialUtils.formatDate(timestamp, CredentialUtils.createDateFormat(pattern))
}

/**
 * From one hour up, splits into hours, minutes and seconds: 3725 gives 1, 2 and 5.
 */
fun formatDuration(durationInSeconds: Long): String {
    return if (durationInSeconds >= 3600) {
        val hours = durationInSeconds / 3600
        val minutes = (durationInSeconds % 3600) / 60
        val seconds = durationInSeconds % 60
        String.format("", hours, minutes, seconds)
    } else {
        // Below an hour only minutes and seconds remain: 125 gives 2 and 5.
        val minutes = (durationInSeconds % 3600) / 60
        val seconds = durationInSeconds % 60
        String.format("", minutes, seconds)
    }
}
