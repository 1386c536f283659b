/*
 * Holds the parameters of one download request (URL, save path, name, content type, tag, request
 * and response JSON, ETag, redirect URL, cookie, attachment, thread count and two flags) and
 * exposes them through the DialogListener accessors. Values arrive either through the nested
 * Builder or through the public fields and setters directly. The Builder creates its instance up
 * front and each of its setters writes straight into it, so build() hands back that same object
 * rather than a copy.
 */
package app.download.info;

import app.dialog.DialogListener;

import org.json.JSONObject;

public class DownloadRequestInfo implements DialogListener {

    /**
     * Each Builder owns exactly one instance, created in its constructor; build() returns that
     * instance, so calling setters after build() still changes the request already handed out, and
     * calling build() twice yields the same object.
     */
    public static final class Builder {
        public DownloadRequestInfo info;

        public Builder() {
            info = new DownloadRequestInfo();
        }

        public Builder setUrl(String str) {
            info.url = str;
            return this;
        }

        public Builder setSavePath(String str) {
            info.savePath = str;
            return this;
        }

        public Builder setName(String str) {
            info.name = str;
            return this;
        }

        public Builder setContentType(String str) {
            info.contentType = str;
            return this;
        }

        public Builder setDescription(String str) {
            info.description = str;
            return this;
        }

        public Builder setTag(String str) {
            info.tag = str;
            return this;
        }

        public Builder setRequestJson(JSONObject jSONObject) {
            info.requestJson = jSONObject;
            return this;
        }

        public Builder setResponseJson(JSONObject jSONObject) {
            info.responseJson = jSONObject;
            return this;
        }

        public Builder setEtag(String str) {
            info.etag = str;
            return this;
        }

        public Builder setRedirectUrl(String str) {
            info.redirectUrl = str;
            return this;
        }

        public Builder setCookie(String str) {
            info.cookie = str;
            return this;
        }

        public Builder setAttachment(Object obj) {
            info.attachment = obj;
            return this;
        }

        public Builder setThreadCount(int i) {
            info.threadCount = i;
            return this;
        }

        public Builder setOffline(boolean z) {
            info.offline = z;
            return this;
        }

        public Builder setEnabled(boolean z) {
            info.enabled = z;
            return this;
        }

        public Builder setIgnored(boolean z) {
            return this;
        }

        public Builder setIgnoredText(String str) {
            return this;
        }

        public DownloadRequestInfo build() {
            return info;
        }
    }

    public String url;
    public String savePath;
    public String name;
    public String contentType;
    public String description;
    public String tag;
    public JSONObject requestJson;
    public JSONObject responseJson;
    public String etag;
    public String redirectUrl;
    public String cookie;
    /**
     * Marked transient, so Java serialization and any serializer that honours the modifier leave
     * it out, and the value is lost across such a round trip.
     */
    public transient Object attachment;
    /**
     * No default is assigned, so it stays 0 unless the Builder or setThreadCount supplies a count.
     */
    public int threadCount;
    /**
     * The two flags default differently: a fresh request is online (offline false) and enabled
     * (enabled true) unless the Builder overrides them.
     */
    public boolean offline = false;
    public boolean enabled = true;

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getSavePath() {
        return this.savePath;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String str) {
        this.contentType = str;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public void setUrl(String str) {
        this.url = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    @Override
    public void setThreadCount(int i) {
        this.threadCount = i;
    }

    /**
     * Returns the stored JSONObject itself, not a copy, so edits made by a caller show up in this
     * request; getResponseJson behaves the same way.
     */
    @Override
    public JSONObject getRequestJson() {
        return this.requestJson;
    }

    @Override
    public JSONObject getResponseJson() {
        return this.responseJson;
    }

    public void setResponseJson(JSONObject jSONObject) {
        this.responseJson = jSONObject;
    }

    @Override
    public String getEtag() {
        return this.etag;
    }

    @Override
    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    @Override
    public String getCookie() {
        return this.cookie;
    }

    @Override
    public Object getAttachment() {
        return this.attachment;
    }

    public void setAttachment(Object obj) {
        this.attachment = obj;
    }

    @Override
    public int getThreadCount() {
        return this.threadCount;
    }

    @Override
    public boolean isOffline() {
        return this.offline;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setRequestJson(JSONObject jSONObject) {
        this.requestJson = jSONObject;
    }
}
