/*
 * Reports whether a download may be invoked from the background, and does so only when every check
 * passes: MiuiInstallChecker applies, the SDK is below 29, the invoke checker exists and its z()
 * is true, the background switch setting is 1, and the model enables the new activity.
 */
package app.deeplink;

import android.os.Build;

import app.device.MiuiInstallChecker;
import app.download.DownloadGlobals;
import app.download.model2.DownloadModel;
import app.download.util.DownloadSettings;

public abstract class BackgroundInvokeGate {
    public static boolean canInvokeInBackground(DownloadModel downloadModel) {
        if (MiuiInstallChecker.isApplicable() && Build.VERSION.SDK_INT < 29 && DownloadGlobals.getInvokeChecker() != null && DownloadGlobals.getInvokeChecker().z() && DownloadSettings.obtain(downloadModel).g("invoke_app_form_background_switch") == 1 && downloadModel.isEnableNewActivity()) {
            return true;
        }
        return false;
    }
}
