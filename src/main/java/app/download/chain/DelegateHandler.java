/*
 * Chain step that may pause a download for user interaction before letting it proceed. It looks up
 * the cached native model for the download info and, when the background-invoke gate allows it,
 * routes through the delegate activity first. It then shows the deeplink dialog only when both
 * model switches are on. The next chain step runs only once the passed callback is invoked.
 */
package app.download.chain;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.socialbase.downloader.e.dl;

import ad.download.ModelCache;

import app.callback.DownloadActionListener;
import app.callback.SimpleCallback;
import app.deeplink.BackgroundInvokeGate;
import app.deeplink.DeeplinkDialog;
import app.deeplink.DeeplinkHelper;
import app.download.callback.DoneCallback;
import app.download.model2.NativeDownloadModel;

public class DelegateHandler implements DownloadActionListener {

  @Override
  public void onAction(final dl downloadInfo, final SimpleCallback callback) {
    // Adapts the chain's SimpleCallback to a DoneCallback so the delegate logic below works with a
    // single callback type.
    startDelegate(downloadInfo, new DoneCallback() {
      @Override
      public void onComplete() {
        callback.onDone();
      }
    });
  }

  public void startDelegate(final dl downloadInfo,
      final DoneCallback callback) {
    NativeDownloadModel model = ModelCache.getInstance().getNativeModelByInfo(downloadInfo);
    // A null model skips the gate and goes straight to the permission step; otherwise the delegate
    // activity receives the model and continues into handleWithPermission from its completion
    // callback.
    if (model != null && BackgroundInvokeGate.canInvokeInBackground(model)) {
      TTDelegateActivity
          .OooOoo0(model, new DoneCallback() {
            @Override
            public void onComplete() {
              handleWithPermission(downloadInfo, callback);
            }
          });
    } else {
      handleWithPermission(downloadInfo, callback);
    }
  }

  public final void handleWithPermission(final dl downloadInfo,
      final DoneCallback callback) {
    NativeDownloadModel model = ModelCache.getInstance().getNativeModelByInfo(downloadInfo);
    // Both switches are read from the model; if either is off, the dialog is skipped and the
    // callback fires at once, so the chain moves on without user interaction.
    boolean pendingFlag = DeeplinkHelper.isSwitchOn(model);
    boolean pkgFlag = DeeplinkHelper.isInstallSwitchOn(model);
    if (!pendingFlag || !pkgFlag) {
      callback.onComplete();
      return;
    }
    // The chain stays paused until the dialog reports completion, which is then handed back to the
    // caller's callback.
    DeeplinkDialog.show(model, new DoneCallback() {
      @Override
      public void onComplete() {
        callback.onComplete();
      }
    });
  }
}
