/*
 * Holds per-segment download state (resume, pause, ordering, reuse, error, retry and caching flags
 * plus a chunk index, segment count, response JSON and an optional ParamTransformer) and exposes
 * it through DialogDismissListener. A Builder fills a single instance created in its constructor
 * and build() returns it, while the instance's own setters adjust values afterwards. Two interface
 * methods, getLevel and isPersistent, return fixed values regardless of state.
 */
package app.download.info;

import app.dialog.DialogDismissListener;

import app.listener.ParamTransformer;

import org.json.JSONObject;

public class SegmentState implements DialogDismissListener {

    /**
     * Each Builder wraps one SegmentState; build() returns that same object, so setters called
     * after build() still change it. Neither payload nor handler can be set through it.
     */
    public static final class Builder {
        public SegmentState info;

        public Builder() {
            info = new SegmentState();
        }

        public Builder setResumable(boolean z) {
            info.resumable = z;
            return this;
        }

        public Builder setResumeEnabled(boolean z) {
            info.resumeEnabled = z;
            return this;
        }

        public Builder setPausable(boolean z) {
            info.pausable = z;
            return this;
        }

        public Builder setIgnoredFlag(boolean z) {
            return this;
        }

        public Builder setSequential(boolean z) {
            info.sequential = z;
            return this;
        }

        public Builder setReusable(boolean z) {
            info.reusable = z;
            return this;
        }

        public Builder setHasError(boolean z) {
            info.hasError = z;
            return this;
        }

        public Builder setExtra(Object obj) {
            info.extra = obj;
            return this;
        }

        public Builder setChunkIndex(int i) {
            info.chunkIndex = i;
            return this;
        }

        public Builder setSegmentCount(int i) {
            info.segmentCount = i;
            return this;
        }

        public Builder setAutoRetry(boolean z) {
            info.autoRetry = z;
            return this;
        }

        public Builder setCacheable(boolean z) {
            info.cacheable = z;
            return this;
        }

        public Builder setActive(boolean z) {
            info.active = z;
            return this;
        }

        public Builder setRetryCount(int i) {
            info.retryCount = i;
            return this;
        }

        public Builder setResponseJson(JSONObject jSONObject) {
            info.responseJson = jSONObject;
            return this;
        }

        public SegmentState build() {
            return info;
        }
    }

    public boolean resumable;
    public boolean pausable;
    public boolean resumeEnabled;
    public boolean sequential;
    public boolean reusable;
    public boolean hasError;
    public Object extra;
    /**
     * Starts at 0; it can be changed after building through the interface method setChunkIndex.
     */
    public int chunkIndex;
    public int segmentCount;
    public boolean autoRetry;
    public boolean cacheable;
    public boolean active;
    /**
     * Starts at 0; setRetryCount overwrites it outright rather than incrementing, so callers pass
     * the new total.
     */
    public int retryCount;
    public JSONObject responseJson;
    /**
     * Nothing in this class assigns payload, so getPayload returns null unless the field is
     * written directly.
     */
    public Object payload;
    public ParamTransformer handler;

    /**
     * Defaults: pausable, resume-enabled, sequential, reusable and active are true; resumable,
     * hasError, autoRetry and cacheable are false; chunkIndex, segmentCount and retryCount are 0.
     * The explicit null for handler matches the field's default.
     */
    public SegmentState() {
        this.pausable = true;
        this.resumeEnabled = true;
        this.sequential = true;
        this.reusable = true;
        this.active = true;
        this.handler = null;
    }

    @Override
    public boolean isResumable() {
        return this.resumable;
    }

    public void setResumable(boolean z) {
        this.resumable = z;
    }

    @Override
    public boolean isResumeEnabled() {
        return this.resumeEnabled;
    }

    @Override
    public boolean isPausable() {
        return this.pausable;
    }

    @Override
    public boolean isSequential() {
        return this.sequential;
    }

    @Override
    public boolean isReusable() {
        return this.reusable;
    }

    @Override
    public boolean hasError() {
        return this.hasError;
    }

    @Override
    public Object getExtra() {
        return this.extra;
    }

    public void setExtra(Object obj) {
        this.extra = obj;
    }

    @Override
    public int getChunkIndex() {
        return this.chunkIndex;
    }

    @Override
    public void setChunkIndex(int i) {
        this.chunkIndex = i;
    }

    @Override
    public int getSegmentCount() {
        return this.segmentCount;
    }

    @Override
    public boolean isAutoRetry() {
        return this.autoRetry;
    }

    @Override
    public boolean isCacheable() {
        return this.cacheable;
    }

    /**
     * Not an interface override; reports active, which defaults to true and is changed by
     * setActive or the Builder.
     */
    public boolean isActive() {
        return this.active;
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    /**
     * Returns the stored JSONObject itself, so edits made by a caller show up in this segment.
     */
    @Override
    public JSONObject getResponseJson() {
        return this.responseJson;
    }

    public void setResponseJson(JSONObject jSONObject) {
        this.responseJson = jSONObject;
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }

    /**
     * Always 1, whatever the segment's state.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * Returns the ParamTransformer set via setHandler, or null when none was set; the Builder
     * offers no way to set it.
     */
    public ParamTransformer getHandler() {
        return this.handler;
    }

    public void setHandler(ParamTransformer handler) {
        this.handler = handler;
    }

    /**
     * Always false, independent of every field.
     */
    @Override // app.dialog.DialogDismissListener
    public boolean isPersistent() {
        return false;
    }

    @Override
    public void setResumeEnabled(boolean z) {
        this.resumeEnabled = z;
    }

    public void setActive(boolean z) {
        this.active = z;
    }

    @Override
    public void setPausable(boolean z) {
        this.pausable = z;
    }
}
