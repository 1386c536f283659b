/*
 * Keeps permission-result callbacks in a synchronized map keyed by request id: requestPermissions
 * stores the callback under the current time in milliseconds and passes that key with the
 * permissions to TTDelegateActivity.OooOo0O, and the notify methods remove the entry before
 * calling it, so each callback fires at most once.
 */
package app.download.util;

import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.download.DownloadGlobals;

public abstract class PermissionCallbackHolder {

    public static Map pendingCallbacks = Collections.synchronizedMap(new HashMap());

    public static ActionCallback takeCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Removing rather than reading makes an unknown or already used key return null.
        ActionCallback actionCallback = (ActionCallback) pendingCallbacks.remove(key);
        return actionCallback;
    }

    public static boolean checkPermission(String permission) {
        return DownloadGlobals.getPermissionChecker().hasPermission(DownloadGlobals.getContext(), permission);
    }

    public static void notifyCallbackSuccess(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ActionCallback callback = takeCallback(key);
        if (callback == null) {
            return;
        }
        callback.onSuccess();
    }

    public static void notifyCallbackFailure(String key, String errorMessage) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ActionCallback callback = takeCallback(key);
        if (callback == null) {
            return;
        }
        callback.onFailure(errorMessage);
    }

    public static void requestPermissions(String[] permissions, ActionCallback callback) {
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        // Two requests in the same millisecond share a key, so the later callback replaces the
        // earlier; a null callback is not stored, yet the delegate is still started.
        String key = String.valueOf(System.currentTimeMillis());
        registerCallback(key, callback);
        TTDelegateActivity.OooOo0O(key, permissions);
    }

    public static void registerCallback(String key, ActionCallback callback) {
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        pendingCallbacks.put(key, callback);
    }

    public interface ActionCallback {

        void onFailure(String reason);

        void onSuccess();

    }

}
