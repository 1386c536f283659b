/*
 * Carries the configuration and progress state of one download task (target URL and paths, byte
 * counts, ETag, MIME data, threading and retry settings, headers, request handler, listener,
 * thread and segment lists) and serves it through the DialogCallback interface. The constructor
 * sets non-zero defaults that the nested Builder then overrides field by field, and build()
 * returns the Builder's own instance. Many interface accessors read a field whose name differs
 * from the method's, and three void interface methods flip a flag instead of returning anything,
 * so the field-to-method mapping matters when changing either side.
 */
package app.download.info;

import com.ss.android.socialbase.downloader.a.q;
import com.ss.android.socialbase.downloader.i.z;

import java.util.List;
import java.util.Map;

import app.dialog.DialogCallback;

import app.download.model.DownloadItemInfo;
import app.download.model.ReferInfo;

import app.json.JsonUtils;

import org.json.JSONObject;

public class DownloadTaskInfo implements DialogCallback {

    /**
     * Wraps one DownloadTaskInfo created at construction, so the constructor defaults apply to
     * anything not set; build() returns that same object, and later setter calls on the Builder
     * keep mutating it. The Builder has no setter for priority or chunked.
     */
    public static final class Builder {
        public DownloadTaskInfo info;

        public Builder() {
            info = new DownloadTaskInfo();
        }

        public Builder setUrl(String str) {
            info.url = str;
            return this;
        }

        public Builder setDirPath(String str) {
            info.dirPath = str;
            return this;
        }

        public Builder setName(String str) {
            info.name = str;
            return this;
        }

        public Builder setSavePath(String str) {
            info.savePath = str;
            return this;
        }

        public Builder setTotalBytes(long j) {
            info.totalBytes = j;
            return this;
        }

        /**
         * Alias that writes the same totalBytes field as setTotalBytes, so whichever of the two is
         * called last wins.
         */
        public Builder setContentLength(long j) {
            return setTotalBytes(j);
        }

        public Builder setDownloadedBytes(long j) {
            info.downloadedBytes = j;
            return this;
        }

        public Builder setEtag(String str) {
            info.etag = str;
            return this;
        }

        public Builder setContentType(String str) {
            info.contentType = str;
            return this;
        }

        public Builder setMimeType(String str) {
            info.mimeType = str;
            return this;
        }

        public Builder setMultiThreadEnabled(boolean z) {
            info.multiThreadEnabled = z;
            return this;
        }

        public Builder setVerifyEnabled(boolean z) {
            info.verifyEnabled = z;
            return this;
        }

        public Builder setSingleThread(boolean z) {
            info.singleThread = z;
            return this;
        }

        public Builder setMaxThreads(int i) {
            info.maxThreads = i;
            return this;
        }

        public Builder setAllowRetry(boolean z) {
            info.allowRetry = z;
            return this;
        }

        public Builder setRetryTimes(int i) {
            info.retryTimes = i;
            return this;
        }

        public Builder setTag(String str) {
            info.tag = str;
            return this;
        }

        public Builder setReferer(String str) {
            info.referer = str;
            return this;
        }

        public Builder setUserAgent(String str) {
            info.userAgent = str;
            return this;
        }

        public Builder setDeletable(boolean z) {
            info.deletable = z;
            return this;
        }

        public Builder setProgressEnabled(boolean z) {
            info.progressEnabled = z;
            return this;
        }

        public Builder setProxyAddress(String str) {
            info.proxyAddress = str;
            return this;
        }

        public Builder setStatusCode(int i) {
            info.statusCode = i;
            return this;
        }

        public Builder setDescription(String str) {
            info.description = str;
            return this;
        }

        /**
         * The Map is stored by reference and returned as is by getEventTag, so later changes to
         * the caller's map are visible through the task.
         */
        public Builder setHeaders(Map map) {
            info.headers = map;
            return this;
        }

        public Builder setRequestHandler(ReferInfo referInfo) {
            info.requestHandler = referInfo;
            return this;
        }

        public Builder setExtraJson(JSONObject jSONObject) {
            info.extraJson = jSONObject;
            return this;
        }

        public Builder setResponseJson(JSONObject jSONObject) {
            info.responseJson = jSONObject;
            return this;
        }

        /**
         * Stored as given and handed back unchanged by getDownloadListener.
         */
        public Builder setDownloadListener(q event) {
            info.downloadListener = event;
            return this;
        }

        public Builder setThreadInfos(List list) {
            info.threadInfos = list;
            return this;
        }

        public Builder setSegments(List list) {
            info.segments = list;
            return this;
        }

        public Builder setRedirectUrl(String str) {
            info.redirectUrl = str;
            return this;
        }

        public Builder setResumeOffset(long j) {
            info.resumeOffset = j;
            return this;
        }

        public Builder setTempPath(String str) {
            info.tempPath = str;
            return this;
        }

        public Builder setStrategy(DownloadItemInfo downloadItemInfo) {
            info.strategy = downloadItemInfo;
            return this;
        }

        public Builder setCancelled(boolean z) {
            info.cancelled = z;
            return this;
        }

        public Builder setAborted(boolean z) {
            info.aborted = z;
            return this;
        }

        public Builder setForceNewTask(boolean z) {
            info.forceNewTask = z;
            return this;
        }

        public DownloadTaskInfo build() {
            return info;
        }
    }

    public String url;
    public String dirPath;
    public String name;
    public String savePath;
    /**
     * Read back through getLogExtra; set by setTotalBytes or the Builder's setContentLength.
     */
    public long totalBytes;
    public long downloadedBytes;
    public String etag;
    public String contentType;
    public String mimeType;
    public boolean multiThreadEnabled;
    public boolean verifyEnabled;
    public boolean singleThread;
    public int maxThreads;
    public boolean allowRetry;
    public int retryTimes;
    /**
     * Only settable on the instance via setPriority; the Builder does not touch it, so built tasks
     * keep the default of 1.
     */
    public int priority;
    public String tag;
    public String referer;
    public String userAgent;
    public boolean deletable;
    public boolean progressEnabled;
    public String proxyAddress;
    public int statusCode;
    public String description;
    public Map headers;
    public ReferInfo requestHandler;
    public JSONObject extraJson;
    public JSONObject responseJson;
    public q downloadListener;
    public List threadInfos;
    public List segments;
    public String redirectUrl;
    public long resumeOffset;
    public String tempPath;
    public DownloadItemInfo strategy;
    public boolean cancelled;
    public boolean aborted;
    public boolean forceNewTask;
    /**
     * No setter in the class writes this flag, so it stays false unless the field is assigned
     * directly; getTags reports it.
     */
    public boolean chunked;

    /**
     * Defaults: up to 2 threads, with multi-threading, verification, retry, progress and deletion
     * enabled, priority 1 and not cancelled; every other field starts at Java's zero, false or
     * null value.
     */
    public DownloadTaskInfo() {
        this.maxThreads = 2;
        this.verifyEnabled = true;
        this.priority = 1;
        this.deletable = true;
        this.progressEnabled = true;
        this.cancelled = false;
        this.allowRetry = true;
        this.multiThreadEnabled = true;
    }

    /**
     * Reports resumeOffset under the interface's getOpenUrl name.
     */
    @Override
    public long getOpenUrl() {
        return this.resumeOffset;
    }

    public void setResumeOffset(long j) {
        this.resumeOffset = j;
    }

    /**
     * Passes the response JSON (from getBackupExtras) through z.z and hands that result, together
     * with the redirect URL (from getEventRefer), to JsonUtils.isPatchMime, returning its verdict;
     * either input is null if it was never set.
     */
    @Override
    public boolean isRedirectValid() {
        return JsonUtils.isPatchMime(z.z(getBackupExtras()), getEventRefer());
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    /**
     * Setters on the instance mix two styles: some return this for chaining, others such as
     * setDirPath are void, so a chain cannot continue past a void one.
     */
    public DownloadTaskInfo setUrl(String str) {
        this.url = str;
        return this;
    }

    @Override
    public String getDirPath() {
        return this.dirPath;
    }

    public void setDirPath(String str) {
        this.dirPath = str;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Despite its getter-style name, this returns nothing and turns retrying off by setting
     * allowRetry to false; isAllowRetry then reports false until setAllowRetry(true) is called.
     */
    @Override
    public void getUnknownValue() {
        this.allowRetry = false;
    }

    public DownloadTaskInfo setName(String str) {
        this.name = str;
        return this;
    }

    public DownloadTaskInfo setSavePath(String str) {
        this.savePath = str;
        return this;
    }

    public DownloadTaskInfo setTotalBytes(long j) {
        this.totalBytes = j;
        return this;
    }

    public void setDownloadedBytes(long j) {
        this.downloadedBytes = j;
    }

    /**
     * Returns nothing; it switches progressEnabled off, which getAdExtras then reports.
     */
    @Override
    public void getDownloadId() {
        this.progressEnabled = false;
    }

    /**
     * Reports downloadedBytes, the value set by setDownloadedBytes or the Builder.
     */
    @Override
    public long getExtras() {
        return this.downloadedBytes;
    }

    public DownloadTaskInfo setEtag(String str) {
        this.etag = str;
        return this;
    }

    public DownloadTaskInfo setContentType(String str) {
        this.contentType = str;
        return this;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    @Override
    public String getSavePath() {
        return this.savePath;
    }

    public DownloadTaskInfo setMimeType(String str) {
        this.mimeType = str;
        return this;
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }

    public DownloadTaskInfo setMultiThreadEnabled(boolean z) {
        this.multiThreadEnabled = z;
        return this;
    }

    @Override
    public boolean isVerifyEnabled() {
        return this.verifyEnabled;
    }

    /**
     * Reports chunked, which only direct field assignment can change from false.
     */
    @Override
    public boolean getTags() {
        return this.chunked;
    }

    public DownloadTaskInfo setSingleThread(boolean z) {
        this.singleThread = z;
        return this;
    }

    @Override
    public int getMaxThreads() {
        return this.maxThreads;
    }

    public DownloadTaskInfo setRetryTimes(int i) {
        this.retryTimes = i;
        return this;
    }

    /**
     * Reports progressEnabled, so after getDownloadId has run this returns false.
     */
    @Override
    public boolean getAdExtras() {
        return this.progressEnabled;
    }

    public DownloadTaskInfo setPriority(int i) {
        this.priority = i;
        return this;
    }

    public void setReferer(String str) {
        this.referer = str;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    public void setUserAgent(String str) {
        this.userAgent = str;
    }

    public void setProgressEnabled(boolean z) {
        this.progressEnabled = z;
    }

    /**
     * Returns nothing; it marks the task cancelled, which isV3Event then reports as true, and only
     * setCancelled(false) clears it again.
     */
    @Override
    public void isEnableNewActivity() {
        this.cancelled = true;
    }

    public DownloadTaskInfo setAllowRetry(boolean z) {
        this.allowRetry = z;
        return this;
    }

    public void setProxyAddress(String str) {
        this.proxyAddress = str;
    }

    public DownloadTaskInfo setStatusCode(int i) {
        this.statusCode = i;
        return this;
    }

    public DownloadTaskInfo setHeaders(Map map) {
        this.headers = map;
        return this;
    }

    public DownloadTaskInfo setRequestHandler(ReferInfo referInfo) {
        this.requestHandler = referInfo;
        return this;
    }

    public void setExtraJson(JSONObject jSONObject) {
        this.extraJson = jSONObject;
    }

    public DownloadTaskInfo setRedirectUrl(String str) {
        this.redirectUrl = str;
        return this;
    }

    public DownloadTaskInfo setTempPath(String str) {
        this.tempPath = str;
        return this;
    }

    public DownloadTaskInfo setThreadInfos(List list) {
        this.threadInfos = list;
        return this;
    }

    public DownloadTaskInfo setSegments(List list) {
        this.segments = list;
        return this;
    }

    /**
     * Accessors from here to getExtValue map onto differently named fields: getLogExtra gives
     * totalBytes, getDownloadUrl gives etag, getPayload gives contentType and getExtValue gives
     * deletable.
     */
    @Override
    public long getLogExtra() {
        return this.totalBytes;
    }

    @Override
    public String getDownloadUrl() {
        return this.etag;
    }

    @Override
    public String getPayload() {
        return this.contentType;
    }

    @Override
    public boolean getExtValue() {
        return this.deletable;
    }

    /**
     * Likewise getAdEventModel gives singleThread and getTrackInfo gives retryTimes.
     */
    @Override
    public boolean getAdEventModel() {
        return this.singleThread;
    }

    @Override
    public boolean isAllowRetry() {
        return this.allowRetry;
    }

    @Override
    public int getTrackInfo() {
        return this.retryTimes;
    }

    /**
     * Returns priority, which is 1 unless setPriority changed it.
     */
    @Override
    public int getPriority() {
        return this.priority;
    }

    public String getFunnelType() {
        return this.referer;
    }

    @Override
    public String getProxyAddress() {
        return this.proxyAddress;
    }

    public DownloadTaskInfo setForceNewTask(boolean z) {
        this.forceNewTask = z;
        return this;
    }

    public DownloadTaskInfo setDescription(String str) {
        this.description = str;
        return this;
    }

    /**
     * Returns description; getEventTag below returns the headers map.
     */
    @Override
    public String getDownloadOptions() {
        return this.description;
    }

    @Override
    public Map getEventTag() {
        return this.headers;
    }

    /**
     * Keeps the DialogCallback return type for chaining: it stores the content type through
     * setContentType and returns this same task.
     */
    @Override // app.dialog.DialogCallback
    public DialogCallback withContentType(String str) {
        return setContentType(str);
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    /**
     * Returns redirectUrl, which isRedirectValid also reads; getBackupExtras below returns
     * responseJson.
     */
    @Override
    public String getEventRefer() {
        return this.redirectUrl;
    }

    @Override
    public ReferInfo getRequestHandler() {
        return this.requestHandler;
    }

    @Override
    public JSONObject getExtraJson() {
        return this.extraJson;
    }

    @Override
    public JSONObject getBackupExtras() {
        return this.responseJson;
    }

    @Override
    public q getDownloadListener() {
        return this.downloadListener;
    }

    /**
     * Returns the threadInfos list stored by setThreadInfos; getSegments returns the separate
     * segments list.
     */
    @Override
    public List getId() {
        return this.threadInfos;
    }

    @Override
    public List getSegments() {
        return this.segments;
    }

    /**
     * Returns the tempPath string.
     */
    @Override
    public String getReserveJson() {
        return this.tempPath;
    }

    @Override
    public DownloadItemInfo getStrategy() {
        return this.strategy;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Reports cancelled: true after isEnableNewActivity or setCancelled(true), false by default.
     */
    @Override
    public boolean isV3Event() {
        return this.cancelled;
    }

    @Override
    public boolean isForceNewTask() {
        return this.forceNewTask;
    }

    /**
     * Reports multiThreadEnabled, true by default; the thread limit (default 2) is read separately
     * through getMaxThreads.
     */
    @Override
    public boolean isMultiThreadEnabled() {
        return this.multiThreadEnabled;
    }

    @Override
    public boolean isAborted() {
        return this.aborted;
    }

    public void setCancelled(boolean z) {
        this.cancelled = z;
    }
}
