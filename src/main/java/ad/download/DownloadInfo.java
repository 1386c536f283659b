/*
 * Holds one ad download's ids, app names and log data, and converts them to and from a JSONObject
 * whose keys are the field names prefixed with "m". A record written by toJson can be read back by
 * fromJson with the same keys, timeStamp included.
 */
package ad.download;

import app.download.util.JsonUtils;

import com.bytedance.sdk.component.utils.wp;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {
    public long adId; //广告id
    public long downloadId; //广告下载id
    public long extValue;
    public String packageName; //下载应用包名
    public String appName; //下载应用名称
    public String logExtra; //广告log_extra
    public String fileName;
    /**
     * The seven-argument constructor never sets this, so it stays 0 until fromJson or a caller
     * assigns it. Volatile makes a write on one thread visible to readers on others.
     */
    public volatile long timeStamp;

    public DownloadInfo(long downloadId, long adId, long extValue, String packageName, String appName, String logExtra, String fileName) {
        this.downloadId = downloadId;
        this.adId = adId;
        this.extValue = extValue;
        this.packageName = packageName;
        this.appName = appName;
        this.logExtra = logExtra;
        this.fileName = fileName;
    }

    public DownloadInfo() {

    }

    /**
     * Returns null for a null object, or when any read throws, after passing the exception to
     * wp.z. String fields use optString, which does not throw on a missing key. Long fields go
     * through JsonUtils.getLong.
     */
    public static DownloadInfo fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        try {
            info.downloadId = JsonUtils.getLong(obj, "mDownloadId");
            info.adId = JsonUtils.getLong(obj, "mAdId");
            info.extValue = JsonUtils.getLong(obj, "mExtValue");
            info.packageName = obj.optString("mPackageName");
            info.appName = obj.optString("mAppName");
            info.logExtra = obj.optString("mLogExtra");
            info.fileName = obj.optString("mFileName");
            // Unlike the constructor, this restores timeStamp, so a toJson then fromJson round
            // trip keeps it.
            info.timeStamp = JsonUtils.getLong(obj, "mTimeStamp");
            return info;
        } catch (Exception e) {
            wp.z(e);
        }
        return null;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        // A JSONException is passed to wp.z, and the object is still returned with whatever keys
        // were put before the failure.
        try {
            object.put("mDownloadId", downloadId);
            object.put("mAdId", adId);
            object.put("mExtValue", extValue);
            object.put("mPackageName", packageName);
            object.put("mAppName", appName);
            object.put("mLogExtra", logExtra);
            object.put("mFileName", fileName);
            object.put("mTimeStamp", timeStamp);
        } catch (JSONException e) {
            wp.z(e);
        }

        return object;
    }
}
