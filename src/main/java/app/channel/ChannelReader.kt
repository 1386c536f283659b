/*
 * Reads the name of the channel this build was packed for from the app's own manifest meta-data.
 */
package app.channel

import android.content.Context
import android.content.pm.PackageManager

object ChannelReader {
    /** The channel the build was packed for (manifest meta-data UMENG_CHANNEL), or null. */
    fun readChannel(context: Context): String? = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
    } catch (e: PackageManager.NameNotFoundException) {
        // If the app's own package isn't found, the result is no channel, the same as a missing
        // meta-data bundle or key.
        null
    }
}
