/*
 * First chain step: copies the cached model's link mode onto the download info when both exist,
 * then signals done so the chain continues even when the info or the model is missing.
 */
package app.download.chain;

import com.ss.android.socialbase.downloader.e.dl;

import ad.download.ModelCache;

import app.callback.DownloadActionListener;
import app.callback.SimpleCallback;
import app.download.model2.NativeDownloadModel;

public class DownloadInfoHandler implements DownloadActionListener {

  @Override
  public void onAction(dl downloadInfo, SimpleCallback callback) {
    if (downloadInfo != null) {
      NativeDownloadModel model = ModelCache.getInstance().getNativeModelByInfo(downloadInfo);
      if (model != null) {
        downloadInfo.dl(model.getLinkMode());
      }
    }
    // The callback runs whether or not the info was updated; a null callback is skipped.
    if (callback != null) {
      callback.onDone();
    }
  }
}
