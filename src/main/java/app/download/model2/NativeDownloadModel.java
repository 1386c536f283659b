/*
 * Holds the mutable, persistable state of one app download and exposes it through the
 * DownloadModel interface. A model is either built from an item, event-config and options triple,
 * which stamps the creation time, or restored by fromJson from the object toJson writes. The two
 * methods must agree on keys and encodings, such as booleans stored as 1 or 0. The interface
 * getters for track info, options and event model build fresh objects from the current fields on
 * every call, so later field changes show up in the next call. Three AtomicBoolean flags are
 * persisted alongside the plain fields.
 */
package app.download.model2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import monitor.ExceptionMonitor;

import app.download.info.DownloadRequestInfo;
import app.download.info.DownloadTaskInfo;
import app.download.info.SegmentState;

import deeplink.DeepLinkInfo;

import app.json.JsonUtils;

import app.download.model.DownloadItemInfo;
import api.DownloadOptions;
import api.EventConfig;

import org.json.JSONObject;

/**
 * Every field is public and most have a setter. No setter checks its input except setTimeStamp,
 * and only the two increment methods are synchronized.
 */
public class NativeDownloadModel implements DownloadModel {

    /**
     * Starts at 1, but fromJson reads it with optInt and no fallback, so a restored object without
     * the key gets 0, not 1.
     */
    public int downloadStatus = 1;
    /**
     * jumpInstallTime, cancelInstallTime, clickDownloadSize and clickDownloadTime are never set by
     * the constructors; they change only through setters or fromJson and stay 0 otherwise.
     */
    public long jumpInstallTime;
    public long cancelInstallTime;
    /**
     * Not set by the constructors; persisted under mScene.
     */
    public int scene;
    public long clickDownloadSize;
    public long clickDownloadTime;

    /**
     * installed, pending, waitingInstall, cancelled, openedOnInstall, installChecked,
     * silentInstall and marketChecked are not written by toJson, so they reset to false when a
     * model is restored.
     */
    public boolean installed;
    public String appName;
    public long extValue;
    public String packageName;
    public boolean pending;
    public long id;
    public long timeStamp;
    public int downloadId;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String logExtra;
    public JSONObject extras;
    /**
     * Defaults to true here and in fromJson, which passes true as the fallback for mIsAd.
     */
    public boolean ad = true;
    public boolean v3Event;
    public boolean enableBackDialog = false;
    public String eventTag;
    public String eventRefer;
    public boolean waitingInstall;
    /**
     * Neither toJson nor fromJson touches this flag, so it reads false after a restore; transient
     * only affects Java serialization, not the JSON form.
     */
    public transient boolean downloadCompleted;
    public boolean cancelled;
    public boolean openedOnInstall;
    public String appIcon;

    // 下载失败次数
    public int downloadFailedTimes = 0;

    /**
     * downloadPauseTime and downloadFinishTime have setters but no getters in this class; they
     * round-trip through toJson and fromJson under snake_case keys.
     */
    public long downloadPauseTime;

    public long downloadFinishTime;
    public String downloadFinishReason;

    // 点击暂停次数
    public int clickPauseTimes = 0;

    // 是否是更新下载
    public boolean updateDownload = false;

    // 是否已处理过patch包合成
    public boolean patchApplied = false;

    public String originMimeType;
    public boolean installChecked;
    public boolean silentInstall;
    public boolean jumpBrowserSuccess;
    public boolean marketChecked;
    public boolean installAfterCleanSpace;

    /**
     * Persisted as the int key enable_new_activity, 1 for true and 0 for false, as are
     * enablePause, enableAh and enableAm.
     */
    public boolean enableNewActivity = true;

    public int modelType;

    //是否开启暂停
    public boolean enablePause = true;

    public boolean enableAh = true;
    public boolean enableAm = true;

    /**
     * linkMode and downloadMode come from DownloadOptions in the constructor and are handed back
     * by buildDownloadOptions as the retry count and chunk index.
     */
    public int linkMode;

    public int downloadMode;

    /**
     * Defaults to 1, and fromJson also uses 1 as its fallback, so a record without funnelType
     * restores the same value.
     */
    public int funnelType = 1;

    public String webUrl;
    // 合规
    public boolean enableComplianceDialog = true;
    public boolean autoDownloadOnCardShow;

    /**
     * lastFailedErrCode, lastFailedErrMsg and lastFailedResumeCount are persisted but change only
     * through their setters.
     */
    public int lastFailedErrCode;
    public String lastFailedErrMsg;
    public String openUrl;
    public int lastFailedResumeCount;
    public String taskKey;
    /**
     * Starts at -1. It is neither persisted nor set by the constructors, so only
     * setDownloadStartTimestamp changes it, and a restored model is back at -1.
     */
    public long downloadStartTimestamp = -1L;
    /**
     * Zero here makes getRecentDownloadResumeTime and toJson fall back to timeStamp.
     */
    public long recentDownloadResumeTime;

    /**
     * Written with putOpt under a snake_case key and read back with optLong, so a missing key
     * restores 0.
     */
    public long marketInstallCheckStart;

    /**
     * Returns null for a null object. Otherwise it fills a fresh model key by key with opt-style
     * reads, so a missing key yields 0, false, an empty string or the explicit fallback given. If
     * any step throws, the exception is reported and the partly filled model is still returned,
     * with the remaining fields at their declared defaults.
     */
    public static NativeDownloadModel fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        NativeDownloadModel model = new NativeDownloadModel();
        try {
            model.setId(JsonUtils.getLong(object, "mId"));
            model.setExtValue(JsonUtils.getLong(object, "mExtValue"));
            model.setLogExtra(object.optString("mLogExtra"));
            model.setDownloadStatus(object.optInt("mDownloadStatus"));
            model.setPackageName(object.optString("mPackageName"));
            model.setAd(object.optBoolean("mIsAd", true));
            model.setTimeStamp(JsonUtils.getLong(object, "mTimeStamp"));
            model.setVersionCode(object.optInt("mVersionCode"));
            model.setVersionName(object.optString("mVersionName"));
            model.setDownloadId(object.optInt("mDownloadId"));
            model.setV3Event(object.optBoolean("mIsV3Event"));
            model.setScene(object.optInt("mScene"));
            model.setEventTag(object.optString("mEventTag"));
            model.setEventRefer(object.optString("mEventRefer"));
            model.setDownloadUrl(object.optString("mDownloadUrl"));
            model.setEnableBackDialog(object.optBoolean("mEnableBackDialog"));
            // These three flags are final and have no setters, so the stored values are written
            // into the existing AtomicBoolean objects.
            model.sentInstallFinish.set(object.optBoolean("hasSendInstallFinish"));
            model.sentDownloadFailedFinally.set(object.optBoolean("hasSendDownloadFailedFinally"));
            model.rebootCheckDone.set(object.optBoolean("hasDoRebootMarketInstallFinishCheck"));
            model.setLastFailedErrCode(object.optInt("mLastFailedErrCode"));
            model.setLastFailedErrMsg(object.optString("mLastFailedErrMsg"));
            model.setOpenUrl(object.optString("mOpenUrl"));
            model.setLinkMode(object.optInt("mLinkMode"));
            model.setDownloadMode(object.optInt("mDownloadMode"));
            model.setModelType(object.optInt("mModelType"));
            model.setAppName(object.optString("mAppName"));
            model.setAppIcon(object.optString("mAppIcon"));
            model.setDownloadFailedTimes(object.optInt("mDownloadFailedTimes", 0));
            model.setRecentDownloadResumeTime(JsonUtils.getLong(object, "mRecentDownloadResumeTime"));
            model.setClickPauseTimes(object.optInt("mClickPauseTimes"));
            model.setJumpInstallTime(JsonUtils.getLong(object, "mJumpInstallTime"));
            model.setCancelInstallTime(JsonUtils.getLong(object, "mCancelInstallTime"));
            model.setLastFailedResumeCount(object.optInt("mLastFailedResumeCount"));
            model.setDownloadFinishReason(object.optString("downloadFinishReason"));
            model.setClickDownloadSize(object.optLong("clickDownloadSize"));
            model.setClickDownloadTime(object.optLong("clickDownloadTime"));
            model.setUpdateDownload(object.optBoolean("mIsUpdateDownload"));
            model.setOriginMimeType(object.optString("mOriginMimeType"));
            model.setPatchApplied(object.optBoolean("mIsPatchApplyHandled"));
            model.setInstallAfterCleanSpace(object.optBoolean("installAfterCleanSpace"));
            model.setFunnelType(object.optInt("funnelType", 1));
            model.setWebUrl(object.optString("webUrl"));
            model.setEnableComplianceDialog(object.optBoolean("enableShowComplianceDialog", true));
            model.setAutoDownloadOnCardShow(object.optBoolean("isAutoDownloadOnCardShow"));
            // Flags are stored as ints, and only the exact value 1 maps to true. A missing key
            // falls back to 1, giving true, while a stored 0 or 2 gives false.
            model.setEnableNewActivity(object.optInt("enable_new_activity", 1) == 1);
            model.setEnablePause(object.optInt("enable_pause", 1) == 1);
            model.setEnableAh(object.optInt("enable_ah", 1) == 1);
            model.setEnableAm(object.optInt("enable_am", 1) == 1);
            // optJSONObject yields null when mExtras is absent or not an object, leaving extras
            // null.
            model.setExtras(object.optJSONObject("mExtras"));
            model.setIntentJumpBrowser(object.optBoolean("intent_jump_browser_success"));
            model.setTaskKey(object.optString("task_key"));
            model.setMarketInstallCheckStart(object.optLong("market_install_finish_check_start_timestamp"));
            model.setDownloadPauseTime(object.optLong("download_pause_timestamp"));
            model.setDownloadFinishTime(object.optLong("download_finish_timestamp"));
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException(e, "NativeDownloadModel fromJson");
        }

        return model;
    }

    public void setDownloadFinishTime(long downloadFinishTime) {
        this.downloadFinishTime = downloadFinishTime;
    }

    public void setDownloadPauseTime(long downloadPauseTime) {
        this.downloadPauseTime = downloadPauseTime;
    }

    public long getJumpInstallTime() {
        return jumpInstallTime;
    }

    public void setJumpInstallTime(long jumpInstallTime) {
        this.jumpInstallTime = jumpInstallTime;
    }

    public void setCancelInstallTime(long cancelInstallTime) {
        this.cancelInstallTime = cancelInstallTime;
    }

    public long getClickDownloadSize() {
        return clickDownloadSize;
    }

    public void setClickDownloadSize(long clickDownloadSize) {
        this.clickDownloadSize = clickDownloadSize;
    }

    public long getClickDownloadTime() {
        return clickDownloadTime;
    }

    public void setClickDownloadTime(long clickDownloadTime) {
        this.clickDownloadTime = clickDownloadTime;
    }

    public int getLastFailedErrCode() {
        return lastFailedErrCode;
    }

    public void setLastFailedErrCode(int lastFailedErrCode) {
        this.lastFailedErrCode = lastFailedErrCode;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public JSONObject getExtras() {
        return extras;
    }

    @Override
    public long getExtValue() {
        return extValue;
    }

    @Override
    public boolean isAd() {
        return ad;
    }

    @Override
    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    @Override
    public String getEventRefer() {
        return eventRefer;
    }

    public void setEventRefer(String eventRefer) {
        this.eventRefer = eventRefer;
    }

    /**
     * Returns null, as do getReserveJson, getBackupExtras, getPayload and getTags, so interface
     * callers must handle null from each.
     */
    @Override
    public JSONObject getAdExtras() {
        return null;
    }

    @Override
    public JSONObject getReserveJson() {
        return null;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Ignores zero and negative values and keeps the previous timestamp. For example,
     * setTimeStamp(-5) after a value of 1000 still leaves 1000, and fromJson with no mTimeStamp
     * key passes 0, which leaves the initial 0.
     */
    public void setTimeStamp(long timestamp) {
        if (timestamp > 0) {
            this.timeStamp = timestamp;
        }
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setExtras(JSONObject extra) {
        this.extras = extra;
    }

    public void setV3Event(boolean v3) {
        this.v3Event = v3;
    }

    @Override
    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isInstalled() {
        return installed;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setExtValue(long extValue) {
        this.extValue = extValue;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    public int getDownloadFailedTimes() {
        return downloadFailedTimes;
    }

    public void setDownloadFailedTimes(int downloadFailedTimes) {
        this.downloadFailedTimes = downloadFailedTimes;
    }

    /**
     * Synchronized on this model, so concurrent increments are not lost: a count of 3 plus two
     * simultaneous calls ends at 5.
     */
    public synchronized void incrementDownloadFailedTimes() {
        this.downloadFailedTimes += 1;
    }

    /**
     * Locks the same monitor as incrementDownloadFailedTimes, so both counters share one lock.
     */
    public synchronized void incrementClickPauseTimes() {
        this.clickPauseTimes += 1;
    }

    /**
     * Packs eventTag, eventRefer and v3Event into the builder's url, content-type and offline
     * slots. getTrackInfo returns this result as the EventConfig, so changing the mapping changes
     * the EventConfig every caller receives.
     */
    public DownloadRequestInfo buildDownloadConfig() {
        return new DownloadRequestInfo.Builder().setUrl(eventTag).setContentType(eventRefer).setOffline(v3Event)
                .build();
    }

    /**
     * Passes exactly six fields to the builder: enableBackDialog, linkMode, downloadMode,
     * enableComplianceDialog, enableAh and enableAm. enablePause, enableNewActivity and
     * autoDownloadOnCardShow are not passed. getDownloadOptions returns this result as the
     * DownloadOptions.
     */
    public SegmentState buildDownloadOptions() {
        return new SegmentState.Builder().setAutoRetry(enableBackDialog).setRetryCount(linkMode)
                .setChunkIndex(downloadMode).setPausable(enableComplianceDialog).setSequential(enableAh)
                .setReusable(enableAm).build();
    }

    public int getClickPauseTimes() {
        return clickPauseTimes;
    }

    public void setClickPauseTimes(int clickPauseTimes) {
        this.clickPauseTimes = clickPauseTimes;
    }

    public boolean isUpdateDownload() {
        return updateDownload;
    }

    public void setUpdateDownload(boolean updateDownload) {
        this.updateDownload = updateDownload;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean pause) {
        this.cancelled = pause;
    }

    public void setPatchApplied(boolean patchApplied) {
        this.patchApplied = patchApplied;
    }

    public boolean isPatchApplied() {
        return patchApplied;
    }

    public void setOriginMimeType(String originMimeType) {
        this.originMimeType = originMimeType;
    }

    public String getOriginMimeType() {
        return originMimeType;
    }

    public void setInstallChecked(boolean installChecked) {
        this.installChecked = installChecked;
    }

    public boolean isInstallChecked() {
        return installChecked;
    }

    public boolean isSilentInstall() {
        return silentInstall;
    }

    public void setSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
    }

    public boolean isInstallAfterCleanSpace() {
        return installAfterCleanSpace;
    }

    public void setInstallAfterCleanSpace(boolean installAfterCleanSpace) {
        this.installAfterCleanSpace = installAfterCleanSpace;
    }

    public void setIntentJumpBrowser(boolean jumpBrowserSuccess) {
        this.jumpBrowserSuccess = jumpBrowserSuccess;
    }

    public boolean isJumpBrowserSuccess() {
        return jumpBrowserSuccess;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isMarketChecked() {
        return marketChecked;
    }

    public void setMarketChecked(boolean marketChecked) {
        this.marketChecked = marketChecked;
    }

    @Override
    public boolean isEnableNewActivity() {
        return enableNewActivity;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setEnableComplianceDialog(boolean enableComplianceDialog) {
        this.enableComplianceDialog = enableComplianceDialog;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setEnablePause(boolean enablePause) {
        this.enablePause = enablePause;
    }

    public void setEnableAh(boolean enableAh) {
        this.enableAh = enableAh;
    }

    public void setEnableAm(boolean enableAm) {
        this.enableAm = enableAm;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isOpenedOnInstall() {
        return openedOnInstall;
    }

    public void setOpenedOnInstall(boolean openedOnInstall) {
        this.openedOnInstall = openedOnInstall;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getLastFailedResumeCount() {
        return lastFailedResumeCount;
    }

    public void setLastFailedResumeCount(int lastFailedResumeCount) {
        this.lastFailedResumeCount = lastFailedResumeCount;
    }

    public String getDownloadFinishReason() {
        return downloadFinishReason;
    }

    public void setDownloadFinishReason(String reason) {
        this.downloadFinishReason = reason;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow;
    }

    @Override
    public int getFunnelType() {
        return funnelType;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Falls back to timeStamp while no resume time is recorded. With recentDownloadResumeTime 0
     * and timeStamp 1000 it returns 1000; once set to 2500, it returns 2500.
     */
    public long getRecentDownloadResumeTime() {
        return recentDownloadResumeTime == 0 ? timeStamp : recentDownloadResumeTime;
    }

    public void setRecentDownloadResumeTime(long recentDownloadResumeTime) {
        this.recentDownloadResumeTime = recentDownloadResumeTime;
    }

    public long getDownloadStartTimestamp() {
        return downloadStartTimestamp;
    }

    public void setDownloadStartTimestamp(long downloadStartTimestamp) {
        this.downloadStartTimestamp = downloadStartTimestamp;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    public void setDownloadCompleted(boolean downloadCompleted) {
        this.downloadCompleted = downloadCompleted;
    }

    public boolean isDownloadCompleted() {
        return downloadCompleted;
    }

    public String getAppName() {
        return appName;
    }

    public void setLastFailedErrMsg(String lastFailedErrMsg) {
        this.lastFailedErrMsg = lastFailedErrMsg;
    }

    public String getLastFailedErrMsg() {
        return lastFailedErrMsg;
    }

    public long getMarketInstallCheckStart() {
        return marketInstallCheckStart;
    }

    public void setMarketInstallCheckStart(long marketInstallCheckStart) {
        this.marketInstallCheckStart = marketInstallCheckStart;
    }

    @Override
    public boolean isV3Event() {
        return v3Event;
    }

    @Override
    public JSONObject getBackupExtras() {
        return null;
    }

    /**
     * Builds a new object on each call, so two calls give distinct instances with equal values.
     */
    @Override
    public EventConfig getTrackInfo() {
        return buildDownloadConfig();
    }

    @Override
    public DownloadItemInfo getAdEventModel() {
        return buildAdEventModel();
    }

    /**
     * Maps fields onto DownloadTaskInfo builder slots, for example id into setContentLength and
     * taskKey into setUserAgent. The constructor reads taskKey back from getUserAgent when it is
     * given a DownloadTaskInfo, so those two must stay paired. openUrl and webUrl travel inside a
     * DeepLinkInfo whose third argument is null.
     */
    public DownloadTaskInfo buildAdEventModel() {
        return new DownloadTaskInfo.Builder().setContentLength(id).setDownloadedBytes(extValue).setSavePath(logExtra)
                .setName(packageName).setExtraJson(extras).setAllowRetry(ad).setRetryTimes(versionCode)
                .setDescription(versionName).setEtag(downloadUrl).setStatusCode(modelType)
                .setRedirectUrl(originMimeType).setReferer(appName).setUrl(appIcon).setUserAgent(taskKey)
                .setStrategy(new DeepLinkInfo(openUrl, webUrl, null)).build();
    }

    /**
     * Always -1, whatever the model's state.
     */
    @Override
    public int getReservedInt() {
        return -1;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public DownloadOptions getDownloadOptions() {
        return buildDownloadOptions();
    }

    /**
     * Writes every persisted field under the keys fromJson reads. org.json's put removes a key
     * whose value is null, so a null string such as logExtra is simply absent and comes back from
     * fromJson as an empty string. Failures are reported and the partly filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mId", id);
            jsonObject.put("mExtValue", extValue);
            jsonObject.put("mLogExtra", logExtra);
            jsonObject.put("mDownloadStatus", downloadStatus);
            jsonObject.put("mPackageName", packageName);
            jsonObject.put("mIsAd", ad);
            jsonObject.put("mTimeStamp", timeStamp);
            jsonObject.put("mExtras", extras);
            jsonObject.put("mVersionCode", versionCode);
            jsonObject.put("mVersionName", versionName);
            jsonObject.put("mDownloadId", downloadId);
            jsonObject.put("mIsV3Event", v3Event);
            jsonObject.put("mScene", scene);
            jsonObject.put("mEventTag", eventTag);
            jsonObject.put("mEventRefer", eventRefer);
            jsonObject.put("mDownloadUrl", downloadUrl);
            jsonObject.put("mEnableBackDialog", enableBackDialog);
            // The flag values are snapshots taken at the moment of writing.
            jsonObject.put("hasSendInstallFinish", sentInstallFinish.get());
            jsonObject.put("hasSendDownloadFailedFinally", sentDownloadFailedFinally.get());
            jsonObject.put("hasDoRebootMarketInstallFinishCheck", rebootCheckDone.get());
            jsonObject.put("mLastFailedErrCode", lastFailedErrCode);
            jsonObject.put("mLastFailedErrMsg", lastFailedErrMsg);
            jsonObject.put("mOpenUrl", openUrl);
            jsonObject.put("mLinkMode", linkMode);
            jsonObject.put("mDownloadMode", downloadMode);
            jsonObject.put("mModelType", modelType);
            jsonObject.put("mAppName", appName);
            jsonObject.put("mAppIcon", appIcon);
            jsonObject.put("mDownloadFailedTimes", downloadFailedTimes);
            // Stores timeStamp in place of a zero resume time, the same fallback as
            // getRecentDownloadResumeTime. A restored model therefore holds a nonzero value here
            // whenever timeStamp was nonzero.
            jsonObject.put("mRecentDownloadResumeTime", recentDownloadResumeTime == 0 ? timeStamp : recentDownloadResumeTime);
            jsonObject.put("mClickPauseTimes", clickPauseTimes);
            jsonObject.put("mJumpInstallTime", jumpInstallTime);
            jsonObject.put("mCancelInstallTime", cancelInstallTime);
            jsonObject.put("mLastFailedResumeCount", lastFailedResumeCount);
            jsonObject.put("mIsUpdateDownload", updateDownload);
            jsonObject.put("mOriginMimeType", originMimeType);
            jsonObject.put("mIsPatchApplyHandled", patchApplied);
            jsonObject.put("downloadFinishReason", downloadFinishReason);
            jsonObject.put("clickDownloadTime", clickDownloadTime);
            jsonObject.put("clickDownloadSize", clickDownloadSize);
            jsonObject.put("installAfterCleanSpace", installAfterCleanSpace);
            jsonObject.put("funnelType", funnelType);
            jsonObject.put("webUrl", webUrl);
            jsonObject.put("enableShowComplianceDialog", enableComplianceDialog);
            jsonObject.put("isAutoDownloadOnCardShow", autoDownloadOnCardShow);
            // Booleans go out as 1 or 0 to match fromJson's comparison with 1.
            jsonObject.put("enable_new_activity", enableNewActivity ? 1 : 0);
            jsonObject.put("enable_pause", enablePause ? 1 : 0);
            jsonObject.put("enable_ah", enableAh ? 1 : 0);
            jsonObject.put("enable_am", enableAm ? 1 : 0);
            // putOpt skips a null value, but these values are boxed primitives, so the keys are
            // always written.
            jsonObject.putOpt("intent_jump_browser_success", jumpBrowserSuccess);
            jsonObject.put("task_key", taskKey);
            jsonObject.putOpt("market_install_finish_check_start_timestamp", marketInstallCheckStart);
            jsonObject.putOpt("download_pause_timestamp", downloadPauseTime);
            jsonObject.putOpt("download_finish_timestamp", downloadFinishTime);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException(e, "NativeDownloadModel toJson");
        }
        return jsonObject;
    }

    @Override
    public List getTags() {
        return null;
    }

    public boolean isWaitingInstall() {
        return waitingInstall;
    }

    public void setWaitingInstall(boolean waitingInstall) {
        this.waitingInstall = waitingInstall;
    }

    /**
     * Declared after the methods but still initialized when the object is created, before any
     * constructor body runs. AtomicBoolean gives get, set and compareAndSet that are atomic across
     * threads. The values are persisted under the has-prefixed keys.
     */
    public final AtomicBoolean sentInstallFinish = new AtomicBoolean(false);
    public final AtomicBoolean sentDownloadFailedFinally = new AtomicBoolean(false);
    public final AtomicBoolean rebootCheckDone = new AtomicBoolean(false);

    /**
     * Leaves every field at its declared default; fromJson starts from this state.
     */
    public NativeDownloadModel() {
    }

    /**
     * Delegates with a downloadId of 0.
     */
    public NativeDownloadModel(DownloadItemInfo downloadItemInfo, EventConfig downloadConfig,
                               DownloadOptions downloadOptions) {
        this(downloadItemInfo, downloadConfig, downloadOptions, 0);
    }

    /**
     * All three arguments are dereferenced without null checks, so each must be non-null.
     * enablePause is not read from the options and stays true, and downloadStartTimestamp stays
     * -1.
     */
    public NativeDownloadModel(DownloadItemInfo downloadItemInfo, EventConfig downloadConfig,
                               DownloadOptions downloadOptions, int downloadId) {
        id = downloadItemInfo.getId();
        extValue = downloadItemInfo.getExtValue();
        logExtra = downloadItemInfo.getLogExtra();
        packageName = downloadItemInfo.getPackageName();
        extras = downloadItemInfo.getExtra();
        ad = downloadItemInfo.isAd();
        versionCode = downloadItemInfo.getVersionCode();
        versionName = downloadItemInfo.getVersionName();
        downloadUrl = downloadItemInfo.getDownloadUrl();
        // The deep link is optional; without it, openUrl and webUrl stay null.
        if (downloadItemInfo.getDeepLink() != null) {
            openUrl = downloadItemInfo.getDeepLink().getOpenUrl();
            webUrl = downloadItemInfo.getDeepLink().getWebUrl();
        }
        modelType = downloadItemInfo.getModelType();
        appName = downloadItemInfo.getAppName();
        appIcon = downloadItemInfo.getAppIcon();
        originMimeType = downloadItemInfo.getMimeType();

        eventTag = downloadConfig.getEventTag();
        eventRefer = downloadConfig.getEventRefer();
        v3Event = downloadConfig.isV3Event();

        // 以下针对DownloadOptions参数（持久化）
        enableBackDialog = downloadOptions.isEnableBackDialog();
        linkMode = downloadOptions.getLinkMode();
        downloadMode = downloadOptions.getDownloadMode();
        enableComplianceDialog = downloadOptions.isEnableShowComplianceDialog();
        autoDownloadOnCardShow = downloadOptions.isAutoDownloadOnCardShow();
        enableNewActivity = downloadOptions.isEnableNewActivity();
        enableAh = downloadOptions.isEnableAh();
        enableAm = downloadOptions.isEnableAm();

        this.downloadId = downloadId;
        // Creation time. recentDownloadResumeTime starts equal to it, so
        // getRecentDownloadResumeTime returns the creation time until a resume is recorded.
        timeStamp = System.currentTimeMillis();
        recentDownloadResumeTime = timeStamp;
        patchApplied = downloadItemInfo.isPatchApplied();
        // Only a DownloadTaskInfo supplies the value copied into taskKey; for any other
        // DownloadItemInfo, taskKey stays null.
        if (downloadItemInfo instanceof DownloadTaskInfo) {
            DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) downloadItemInfo;
            taskKey = downloadTaskInfo.getUserAgent();
        }

    }

}
