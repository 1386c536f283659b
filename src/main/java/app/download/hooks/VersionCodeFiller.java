/*
 * Hook that applies only when downloadInfo is non-null,
 * DownloadSettings.isFixNotificationAnrEnabled() is on and downloadInfo.ct() is null. Its z reads
 * the APK's PackageInfo through AppDownloadUtils and passes versionCode to downloadInfo.gz(int).
 * Nothing changes when no PackageInfo comes back.
 */
package app.download.hooks;

import android.content.pm.PackageInfo;

import com.ss.android.socialbase.downloader.a.v;
import com.ss.android.socialbase.downloader.e.dl;

import app.download.DownloadGlobals;
import app.download.install.AppDownloadUtils;
import app.download.util.DownloadSettings;

public class VersionCodeFiller implements v {
    @Override
    public boolean g(dl downloadInfo) {
        return downloadInfo != null && DownloadSettings.isFixNotificationAnrEnabled() && downloadInfo.ct() == null;
    }

    @Override
    public void z(dl downloadInfo) {
        PackageInfo packageInfo = AppDownloadUtils.getApkPackageInfoFromFile(DownloadGlobals.getContext(), downloadInfo, downloadInfo.kb(), downloadInfo.gz());
        if (packageInfo != null) {
            downloadInfo.gz(packageInfo.versionCode);
        }
    }

}
