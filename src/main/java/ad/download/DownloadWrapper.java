/*
 * Presents a DialogCallback, a DialogListener and a DialogDismissListener, grouped under one id,
 * as a DownloadModel by forwarding each getter to one of them. Most getters call the held object
 * without a null check, so they need the parts set through the four-argument constructor.
 * getDirPath reports when a part is missing, and canInstall checks the concrete types of the
 * parts. getState always returns 0.
 */
package ad.download;

import android.text.TextUtils;

import java.util.List;

import app.download.info.DownloadRequestInfo;
import app.download.info.SegmentState;
import app.download.info.DownloadTaskInfo;

import app.download.dialog.DialogCallback;
import app.download.dialog.DialogDismissListener;
import app.download.dialog.DialogListener;

import app.download.model2.DownloadModel;
import app.download.model2.NativeDownloadModel;

import org.json.JSONObject;

public class DownloadWrapper implements DownloadModel{
    public NativeDownloadModel model;
    public long itemId;
    public DialogCallback adInfo;
    public DialogListener appInfo;
    public DialogDismissListener config;

    public DownloadWrapper(){}
    /**
     * Parts are stored as passed, without checks. The no-argument constructor leaves every part
     * null and itemId at 0.
     */
    public DownloadWrapper(long id, DialogCallback download, DialogListener request, DialogDismissListener snapshot) {
        this.itemId = id;
        this.adInfo = download;
        this.appInfo = request;
        this.config = snapshot;
    }

    @Override
    public int getState() {
        return 0;
    }

    /**
     * True when itemId is 0 or any part is null, and otherwise true when retry is allowed and
     * itemId is negative. For example, itemId -5 with retry allowed gives true, and itemId 7 gives
     * false. The null checks come first, so isAllowRetry is never called on a null callback.
     */
    public boolean getDirPath() {
        if(itemId == 0 || adInfo == null || appInfo == null || config == null) {
            return true;
        }
        return getDialogCallback().isAllowRetry() && itemId <= 0;
    }

    public boolean canInstall() {
        // When retry is allowed, the three parts must be the concrete types DownloadTaskInfo,
        // DownloadRequestInfo and SegmentState, and the save path must be non-empty. Otherwise
        // only the callback's type is checked.
        if(getDirPath()) {
            return false;
        }
        if(getDialogCallback().isAllowRetry()) {
            return getDialogCallback() instanceof DownloadTaskInfo && !TextUtils.isEmpty(getDialogCallback().getSavePath())
                    && getDialogListener() instanceof DownloadRequestInfo && getDialogDismissListener() instanceof SegmentState;
        }
        return getDialogCallback() instanceof DownloadTaskInfo;
    }

    @Override
    public String getSavePath() {
        return getDialogCallback().getSavePath();
    }

    @Override
    public boolean isAllowRetry() {
        return getDialogCallback().isAllowRetry();
    }

    @Override
    public JSONObject getExtraJson() {
        return getDialogCallback().getExtraJson();
    }

    @Override
    public String getContentType() {
        return getDialogListener().getContentType();
    }

    @Override
    public JSONObject getBackupExtras() {
        return getDialogCallback().getBackupExtras();
    }

    @Override
    public long getId() {
        return getDialogCallback().getId();
    }

    @Override
    public String getPackageName() {
        // The package name is whatever the callback's getName returns.
        return getDialogCallback().getName();
    }

    @Override
    public int getPriority() {
        // A dismiss listener in mode 2 forces priority 2, whatever the callback reports.
        if(getDialogDismissListener().getMode() == 2) {
            return 2;
        }
        return getDialogCallback().getPriority();
    }

    @Override
    public boolean isOffline() {
        return getDialogListener().isOffline();
    }

    @Override
    public DialogListener getDialogListener() {
        return appInfo;
    }

    @Override
    public JSONObject getResponseJson() {
        return getDialogListener().getResponseJson();
    }

    @Override
    public JSONObject getRequestJson() {
        return getDialogListener().getRequestJson();
    }

    @Override
    public String getOpenUrl() {
        // Returns null when the callback has no strategy.
        if(getDialogCallback().getStrategy() != null) {
            return getDialogCallback().getStrategy().getOpenUrl();
        }

        return null;
    }

    @Override
    public boolean isEnableNewActivity() {
        return getDialogDismissListener().isEnableNewActivity();
    }

    @Override
    public Object getAttachment() {
        return getDialogListener().getAttachment();
    }

    @Override
    public DialogCallback getDialogCallback() {
        return adInfo;
    }

    @Override
    public int getThreadCount() {
        return getDialogListener().getThreadCount();
    }

    @Override
    public String getUrl() {
        return getDialogListener().getUrl();
    }

    @Override
    public List getSegments() {
        return getDialogCallback().getSegments();
    }

    @Override
    public long getExtValue() {
        return getDialogCallback().getExtValue();
    }

    @Override
    public String getDownloadUrl() {
        return getDialogCallback().getDownloadUrl();
    }

    @Override
    public DialogDismissListener getDialogDismissListener() {
        return config;
    }
}
