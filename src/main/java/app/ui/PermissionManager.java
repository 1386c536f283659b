/*
 * Default PermissionHelper built on platform permission calls. requestPermissions stores the
 * callback in a single field and asks the activity with request code 1. The activity must forward
 * its result to onRequestPermissionsResult, which reports only the first permission's outcome to
 * the stored callback.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import app.listener.PermissionCallback;
import app.listener.PermissionHelper;

/** 默认实现，外部可替换 PermissionHelper */
public class PermissionManager implements PermissionHelper {
    /**
     * Holds one pending callback; a second request made before the result arrives replaces the
     * first.
     */
    public PermissionCallback pendingCallback;

    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        pendingCallback = callback;
        activity.requestPermissions(permissions, 1);
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null)
            return false;

        // Checks the grant for this process's own pid and uid.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The request code is not checked, so any forwarded result reaches the stored callback; an
        // empty grantResults array skips the callback entirely.
        if (grantResults.length > 0 && pendingCallback != null) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingCallback.onGranted();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                pendingCallback.onDenied(permissions[0]);
            }
        }
    }
}
