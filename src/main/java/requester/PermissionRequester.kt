/*
 * Runs runtime permission requests for an activity. The requested AppPermissions are flattened
 * into distinct names, and names this SDK lacks are dropped. If all of them are already granted,
 * the caller hears at once. Otherwise a headless RequestFragment is added. It launches the system
 * request from onCreate, removes itself, and passes the granted and denied names to the callback.
 * requestPermissions puts a rationale dialog in front of this flow; request goes straight to the
 * system.
 */
package requester

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import permission.AppPermission

/**
 * Asks for runtime permissions from an activity. Permissions the platform does not have yet (e.g.
 * notifications below Android 13) count as granted.
 */
object PermissionRequester {

    /**
     * All granted: [onGranted] at once. Otherwise [rationale] is shown first; confirming asks the
     * system, cancelling calls [onDenied] with false. After the system dialog, [onDenied] gets true
     * when some denied permission may no longer be asked for.
     */
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: List<AppPermission>,
        rationale: String,
        onGranted: () -> Unit,
        onDenied: (doNotAskAgain: Boolean) -> Unit = {}
    ) {
        // This list is empty when no name applies on this SDK, e.g. only POST_NOTIFICATIONS below
        // Android 13. That case counts as granted.
        val names = runtimeNames(permissions)
        if (missing(activity, names).isEmpty()) {
            onGranted()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(rationale)
            .setNegativeButton("取消") { _, _ -> onDenied(false) }
            .setPositiveButton("确定") { _, _ ->
                launch(activity, names) { _, denied ->
                    if (denied.isEmpty()) {
                        onGranted()
                    } else {
                        // After a denial, shouldShowRequestPermissionRationale is false once the
                        // system will no longer show its dialog. One such name makes doNotAskAgain
                        // true.
                        onDenied(denied.any { !activity.shouldShowRequestPermissionRationale(it) })
                    }
                }
            }
            .show()
    }

    /** Asks the system directly, without a rationale, and reports the granted and denied names. */
    fun request(
        activity: FragmentActivity,
        permission: AppPermission,
        callback: (granted: List<String>, denied: List<String>) -> Unit
    ) {
        val names = runtimeNames(listOf(permission))
        if (missing(activity, names).isEmpty()) {
            // Every name is reported as granted. The list is empty when the permission does not
            // apply on this SDK.
            callback(names, emptyList())
            return
        }
        // The request goes out for all names, not only the missing ones.
        launch(activity, names, callback)
    }

    /**
     * Duplicates are removed, so storage() plus readStorage() gives READ and WRITE once each.
     */
    private fun runtimeNames(permissions: List<AppPermission>): List<String> =
        permissions.flatMap { it.names.toList() }.distinct().filter { supported(it) }

    private fun supported(name: String): Boolean = when (name) {
        android.Manifest.permission.POST_NOTIFICATIONS,
        android.Manifest.permission.READ_MEDIA_IMAGES,
        android.Manifest.permission.READ_MEDIA_VIDEO -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        else -> true
    }

    private fun missing(activity: FragmentActivity, names: List<String>): List<String> =
        names.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }

    private fun launch(
        activity: FragmentActivity,
        names: List<String>,
        callback: (granted: List<String>, denied: List<String>) -> Unit
    ) {
        val fragment = RequestFragment()
        fragment.names = names.toTypedArray()
        fragment.callback = callback
        // commitNow attaches and creates the fragment during this call. AllowingStateLoss lets the
        // request proceed even after the activity has saved its state.
        activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNowAllowingStateLoss()
    }

    /** Headless fragment that owns the system permission request and removes itself afterwards. */
    class RequestFragment : Fragment() {
        /**
         * Plain fields set before the fragment is added. They are not saved, so a recreated
         * fragment has empty names and a null callback.
         */
        var names: Array<String> = emptyArray()
        var callback: ((List<String>, List<String>) -> Unit)? = null

        /**
         * Registered at construction, since the Activity Result API requires registration before
         * the fragment is created. Names missing from the result map count as denied.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = names.filter { result[it] == true }
            val denied = names.filter { result[it] != true }
            // The fragment removes itself once it has its answer. The callback runs after the
            // removal is queued.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(granted, denied)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Recreated after process death without a caller: nothing to report to.
            if (callback == null) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            launcher.launch(names)
        }

        companion object {
            const val TAG = "PermissionRequester"
        }
    }
}
