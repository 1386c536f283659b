/*
 * Holds the process-wide download configuration in static fields: the application context, the
 * collaborators the host registers through the setters, and settings read from the registered
 * JsonProvider. Setters overwrite fields. Getters either return the field as is, possibly null, or
 * install a default the first time they find it null. setAppContext or initContext must run before
 * getContext, getDefaultSaveDir or anything else that needs the context. isReady reports whether
 * the required collaborators are registered.
 */
package app.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.gc.z;

import java.io.File;

import app.download.install.AppDownloadManager;

import app.callback.MapProvider;
import app.callback.TaskEventListener;

import app.download.model.LabelInfo;

import app.listener.AttachCallback;
import app.listener.ByteTransformer;
import app.listener.DownloadInterceptor;
import app.listener.DownloadListener;
import app.listener.EnabledChecker;
import app.listener.JsonProvider;
import app.listener.MarkerA;
import app.listener.MarkerB;
import app.listener.MarkerC;
import app.listener.MarkerD;
import app.listener.MarkerE;
import app.listener.MarkerF;
import app.listener.MarkerG;
import app.listener.MarkerH;
import app.listener.MarkerI;
import app.listener.NetworkClient;
import app.listener.PermissionHelper;
import app.listener.DialogProvider;

import app.ui.AlertDialogProvider;
import app.ui.PermissionManager;

import org.json.JSONObject;

public abstract class DownloadGlobals {

    /**
     * Holds the application context, since both setters store getApplicationContext(); it stays
     * null until one of them runs.
     */
    public static Context appContext;

    public static EnabledChecker enabledChecker;
    public static NetworkClient networkClient;
    public static DownloadInterceptor downloadInterceptor;
    public static AttachCallback attachCallback;
    public static JsonProvider jsonProvider;
    public static ByteTransformer byteTransformer;
    /**
     * Typed as MarkerF despite its name; getDownloadListener fills it with an empty MarkerF when
     * it is unset.
     */
    public static MarkerF downloadListener;
    public static DialogProvider dialogProvider;
    public static PermissionHelper permissionHelper;
    public static MarkerB markerB;
    public static MarkerH markerH;
    public static TaskEventListener taskEventListener;

    public static LabelInfo downloadService;

    /**
     * Shared fallback from getSettings, so callers can use opt methods without null checks.
     */
    public static final JSONObject EMPTY_SETTINGS = new JSONObject();
    public static app.monitor.ErrorCallback errorCallback;

    /**
     * Overwrites any earlier context. It rejects null input, or a context without an application
     * context, with IllegalArgumentException. initContext differs: it only fills an empty field
     * and ignores bad input.
     */
    public static void setAppContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            DownloadGlobals.appContext = context.getApplicationContext();
        } else {
            throw new IllegalArgumentException("Context is null");
        }
    }

    public static void setAppInstallListener(MapProvider appInstallListener) {
        AppDownloadManager.getInstance().setAppInstallListener(appInstallListener);
    }

    public static void setDownloadService(LabelInfo downloadService) {
        DownloadGlobals.downloadService = downloadService;
    }


    public static void setErrorCallback(app.monitor.ErrorCallback callback) {
        DownloadGlobals.errorCallback = callback;
    }
    public static void setAttachCallback(AttachCallback attachCallback) {
        DownloadGlobals.attachCallback = attachCallback;
    }

    public static void setNetworkClient(NetworkClient networkClient) {
        DownloadGlobals.networkClient = networkClient;
    }


    public static void setPermissionHelper(PermissionHelper permissionHelper) {
        DownloadGlobals.permissionHelper = permissionHelper;
    }

    public static void setEnabledChecker(EnabledChecker enabledChecker) {
        DownloadGlobals.enabledChecker = enabledChecker;
    }

    public static void setDownloadInterceptor(DownloadInterceptor downloadInterceptor) {
        DownloadGlobals.downloadInterceptor = downloadInterceptor;
    }

    public static void setByteTransformer(ByteTransformer byteTransformer) {
        DownloadGlobals.byteTransformer = byteTransformer;
    }

    public static void setDialogProvider(DialogProvider dialogProvider) {
        DownloadGlobals.dialogProvider = dialogProvider;
    }

    public static void setJsonProvider(JsonProvider jsonProvider) {
        DownloadGlobals.jsonProvider = jsonProvider;
    }

    /**
     * Builds a LabelInfo with builder defaults on first use, so the result is never null; a later
     * setDownloadService replaces it.
     */
    public static LabelInfo getDownloadService() {
        if (downloadService == null) {
            downloadService = new LabelInfo.LabelInfoBuilder().build();
        }
        return downloadService;
    }


    /**
     * With no callback registered, installs a no-op one so callers can report errors without a
     * null check; such errors are then dropped.
     */
    public static app.monitor.ErrorCallback getErrorCallback() {
        if (errorCallback == null) {
            errorCallback = new app.monitor.ErrorCallback() {
                @Override
                public void onError(Throwable throwable, String message) {

                }
            };
        }
        return errorCallback;
    }

    public static EnabledChecker getEnabledChecker() {
        return enabledChecker;
    }

    public static AttachCallback getAttachCallback() {
        return attachCallback;
    }

    public static String getVersionName() {
        return "1.7.0";
    }


    /**
     * Unlike setAppContext, keeps a context that is already stored and does nothing for null
     * input.
     */
    public static void initContext(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null)
            appContext = context.getApplicationContext();
    }

    /**
     * Calls getSettingsJson twice: once to test it for null and once to return it. Falls back to
     * EMPTY_SETTINGS when there is no provider or it yields null.
     */
    public static JSONObject getSettings() {
        if (jsonProvider == null || jsonProvider.getSettingsJson() == null) {
            return EMPTY_SETTINGS;
        }

        return jsonProvider.getSettingsJson();
    }

    /**
     * Throws rather than returning null when no context has been stored.
     */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalArgumentException("Context is null");
        } else {
            return appContext;
        }
    }

    public static NetworkClient getDownloadSettingsHolder() {
        return networkClient;
    }

    public static ByteTransformer getByteTransformer() {
        return byteTransformer;
    }

    /**
     * Like getErrorCallback, installs a no-op listener on first use so event dispatch needs no
     * null check.
     */
    public static TaskEventListener getTaskEventListener() {
        if (taskEventListener == null) {
            taskEventListener = new TaskEventListener() {
                @Override
                public void onEvent(dl DownloadTask, z DownloadInfo, int event) {

                }
            };
        }
        return taskEventListener;
    }

    /**
     * Creates an empty MarkerF on first use; getMarkerB and getMarkerH follow the same pattern.
     */
    public static MarkerF getDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new MarkerF() {
            };
        }
        return downloadListener;
    }

    public static MarkerB getMarkerB() {
        if (markerB == null) {
            markerB = new MarkerB() {
            };
        }
        return markerB;
    }

    /**
     * True only when all five of these collaborators are non-null; the context, dialog provider,
     * permission helper and interceptor are not checked.
     */
    public static boolean isReady() {
        return attachCallback != null
                && networkClient != null
                && jsonProvider != null
                && enabledChecker != null
                && byteTransformer != null;
    }

    /**
     * Returns null, as do getMarkerI, getDownloadListenerHolder, getMarkerC, getMarkerD,
     * getMarkerE and getMarkerA, so callers must handle null.
     */
    public static MarkerG getMarkerG() {
        return null;
    }

    public static MarkerI getMarkerI() {
        return null;
    }

    public static DownloadListener getDownloadListenerHolder() {
        return null;
    }

    public static MarkerH getMarkerH() {
        if (markerH == null) {
            markerH = new MarkerH() {
            };
        }
        return markerH;
    }

    public static MarkerC getMarkerC() {
        return null;
    }

    public static MarkerD getMarkerD() {
        return null;
    }

    public static MarkerE getMarkerE() {
        return null;
    }

    public static MarkerA getMarkerA() {
        return null;
    }

    /**
     * Falls back to a PermissionManager on first use when the host registered none.
     */
    public static PermissionHelper getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionManager();
        }
        return permissionHelper;
    }

    public static DownloadInterceptor getDownloadInterceptor() {
        return downloadInterceptor;
    }

    /**
     * Falls back to an AlertDialogProvider on first use; FailedDownloadHandler shows its toast
     * through this.
     */
    public static DialogProvider getDialogProvider() {
        if (dialogProvider == null) {
            dialogProvider = new AlertDialogProvider();
        }
        return dialogProvider;
    }

    /**
     * Picks the app-specific external Downloads directory under scoped storage, and the shared
     * external storage root otherwise. Returns null when that directory is unavailable or anything
     * throws, including getContext with no context stored.
     */
    public static String getDefaultSaveDir() {
        try {
            Context context = getContext();
            final int appTargetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            // Scoped storage applies on Q or later when the app targets above Q, or targets
            // exactly Q without legacy external storage. Example: a Q device, targetSdkVersion Q,
            // with legacy storage granted takes the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    ((appTargetSdkVersion == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy())
                            || appTargetSdkVersion > Build.VERSION_CODES.Q)) {
                File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (file != null) {
                    return file.getAbsolutePath();
                }
            } else {
                // The folder name comes from default_save_dir_name and defaults to ByteDownload
                // when the key is absent, as with EMPTY_SETTINGS.
                String defaultFolderName = getSettings().optString("default_save_dir_name", "ByteDownload");
                return Environment.getExternalStorageDirectory().getPath() + File.separator + defaultFolderName;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Does no logging itself; it hands the message to AppDownloadManager.setDownloadUrl.
     */
    public static void logMessage(String message) {
        AppDownloadManager.getInstance().setDownloadUrl(message);
    }

}
