/*
 * Declares the read-only view of one download record: ids, URLs, package name, event tagging
 * values, JSON extras, and the item, event-config and options objects that describe it.
 * NativeDownloadModel returns null from several of these accessors, so callers must check results.
 */
package app.download.model2;

import java.util.List;

import app.download.model.DownloadItemInfo;
import api.DownloadOptions;
import api.EventConfig;

import org.json.JSONObject;

public interface DownloadModel {

    long getId();

    String getLogExtra();

    String getDownloadUrl();

    String getPackageName();

    JSONObject getExtras();

    String getEventTag();

    List getTags();

    boolean isAd();

    boolean isV3Event();

    int getDownloadId();

    JSONObject getBackupExtras();

    String getEventRefer();

    JSONObject getReserveJson();

    long getExtValue();

    boolean isEnableNewActivity();

    EventConfig getTrackInfo();

    DownloadOptions getDownloadOptions();

    DownloadItemInfo getAdEventModel();

    int getReservedInt();

    Object getPayload();

    JSONObject getAdExtras();

    String getOpenUrl();

    int getFunnelType();

}
