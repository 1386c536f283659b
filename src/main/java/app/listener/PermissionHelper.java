/*
 * Permission contract: request permissions from an Activity with a callback, check a single
 * permission, and take the result the activity forwards back.
 */
package app.listener;

import android.app.Activity;
import android.content.Context;

public interface PermissionHelper {
    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    boolean hasPermission(Context context, String permission);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
