/*
 * Sends the user to this app's page in the system settings.
 */
package settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionSettingsNavigator {
    /** Opens this app's page in the system settings, where the user grants or revokes permissions. */
    fun openAppSettings(context: Context) {
        // The data URI is package:<packageName>, which picks the app whose details page opens.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent)
    }
}
