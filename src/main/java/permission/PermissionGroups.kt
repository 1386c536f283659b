/*
 * Groups manifest permissions into the units the app asks for. A unit counts as granted only when
 * every name in it is granted.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * A runtime permission as the app asks for it: one or more manifest permissions granted together.
 */
class AppPermission(vararg val names: String) {
    /**
     * An AppPermission with no names counts as granted, since all is true on an empty array.
     */
    fun isGranted(context: Context): Boolean =
        names.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}

/**
 * The runtime permissions the app requests.
 */
object PermissionGroups {
    /**
     * The two location permissions are shared instances. The functions below build a new
     * AppPermission on each call, and those compare by identity.
     */
    val fineLocation = AppPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    val coarseLocation = AppPermission(Manifest.permission.ACCESS_COARSE_LOCATION)

    fun camera() = AppPermission(Manifest.permission.CAMERA)
    fun microphone() = AppPermission(Manifest.permission.RECORD_AUDIO)
    fun readStorage() = AppPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun writeStorage() = AppPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Counts as granted only when both read and write storage are granted.
     */
    fun storage() = AppPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun readMediaImages() = AppPermission(Manifest.permission.READ_MEDIA_IMAGES)
    fun readMediaVideo() = AppPermission(Manifest.permission.READ_MEDIA_VIDEO)
    fun postNotifications() = AppPermission(Manifest.permission.POST_NOTIFICATIONS)
}
