/*
 * Download hook whose g applies it only when JsonMatcher.matches accepts z.z(downloadInfo.e()) and
 * downloadInfo.yt(), returning false for null info; z then calls
 * DownloadGlobals.onDownloadIntercepted.
 */
package app.download.hooks;

import com.ss.android.socialbase.downloader.a.v;
import com.ss.android.socialbase.downloader.e.dl;
import com.ss.android.socialbase.downloader.i.z;

import app.download.DownloadGlobals;
import app.json.JsonMatcher;

public class DownloadChecker implements v {
    @Override
    public boolean g(dl downloadInfo) {
        if (downloadInfo != null) {
            return JsonMatcher.matches(z.z(downloadInfo.e()), downloadInfo.yt());
        }
        return false;
    }

    @Override
    public void z(dl downloadInfo) {
        DownloadGlobals.onDownloadIntercepted();

    }

}
