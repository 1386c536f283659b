/*
 * Serializable device and session data for an H5 page; defaults fill in the version, channel, OS,
 * SDK level and a new random session id for each instance, while networkType must always be given.
 */
package app.h5

import android.os.Build
import java.util.UUID
import kotlinx.serialization.Serializable
import media.picker.AppDebugInfo

@Serializable
data class AppH5Info(
    val appBuild: String? = null,
    val appVersion: String? = "1280",
    val channel: String? = AppDebugInfo.getChannel(),
    val deviceIdHash: String? = null,
    val deviceModel: String? = null,
    val networkType: String?,
    val os: String? = "ANDROID",
    val osVersion: String? = Build.VERSION.SDK_INT.toString(),
    val sessionId: String? = UUID.randomUUID().toString()
)
