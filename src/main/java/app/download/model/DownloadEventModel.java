/*
 * Builds the immutable record of one download analytics event. Callers set fields on
 * DownloadEventModelBuilder, and build() rewrites them into the final payload. It fills in a
 * default category, merges the extras map into extJson, optionally assembles a separate V3 event
 * name and parameter object, then packs extJson, refer and paramsJson into a new object that
 * replaces extJson, wrapping it differently for ad and non-ad events. The constructor then copies
 * the builder's resulting values, so getExtJson returns that assembled payload rather than the
 * caller's original extension data.
 */
package app.download.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.download.DownloadGlobals;

import app.json.JsonUtils;

import org.json.JSONObject;

public class DownloadEventModel {

    public final String tag;
    public final String label;
    public final boolean isAd;
    public final long adId;
    public final JSONObject extJson;
    public final JSONObject paramsJson;
    public final List clickTrackUrls;
    /**
     * Unlike its neighbours this field is not final; build() makes sure it is non-empty before
     * construction.
     */
    public String category;
    public final String logExtra;
    public final int eventSource;
    public final long extValue;
    public final String v3EventName;
    public final JSONObject v3EventParams;
    public final boolean isV3;
    /**
     * Copied in but exposed by no getter here; it also appears inside extJson and v3EventParams
     * when non-empty.
     */
    public final String refer;
    public final Object extraObject;

    /**
     * Normally reached through build(). Called directly, it skips the default category and the
     * payload assembly and copies the builder's raw fields as they are.
     */
    public DownloadEventModel(DownloadEventModelBuilder builder) {
        this.category = DownloadEventModelBuilder.getCategory(builder);
        this.tag = DownloadEventModelBuilder.getTag(builder);
        this.label = DownloadEventModelBuilder.getLabel(builder);
        this.isAd = DownloadEventModelBuilder.getAd(builder);
        this.adId = DownloadEventModelBuilder.getAdId(builder);
        this.logExtra = DownloadEventModelBuilder.getLogExtra(builder);
        this.extValue = DownloadEventModelBuilder.getExtValue(builder);
        this.extJson = DownloadEventModelBuilder.getExtJson(builder);
        this.paramsJson = DownloadEventModelBuilder.getParamsJson(builder);
        this.clickTrackUrls = DownloadEventModelBuilder.getClickTrackUrls(builder);
        this.eventSource = DownloadEventModelBuilder.getEventSource(builder);
        this.extraObject = DownloadEventModelBuilder.getExtraObject(builder);
        this.isV3 = DownloadEventModelBuilder.getV3(builder);
        this.v3EventName = DownloadEventModelBuilder.getV3EventName(builder);
        this.v3EventParams = DownloadEventModelBuilder.getV3EventParams(builder);
        this.refer = DownloadEventModelBuilder.getRefer(builder);
    }

    public String getCategory() {
        return this.category;
    }

    public String getTag() {
        return this.tag;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isAd() {
        return this.isAd;
    }

    public long getAdId() {
        return this.adId;
    }

    public String getLogExtra() {
        return this.logExtra;
    }

    public JSONObject getExtJson() {
        return this.extJson;
    }

    public int getEventSource() {
        return this.eventSource;
    }

    public long getExtValue() {
        return this.extValue;
    }

    public List getClickTrackUrls() {
        return this.clickTrackUrls;
    }

    public JSONObject getParamsJson() {
        return this.paramsJson;
    }

    public boolean isV3() {
        return this.isV3;
    }

    public String getV3EventName() {
        return this.v3EventName;
    }

    public JSONObject getV3EventParams() {
        return this.v3EventParams;
    }

    public Object getExtraObject() {
        return this.extraObject;
    }

    @Override
    public String toString() {
        // Null click-track URLs, extra object and V3 params print as empty text; any other null
        // field prints as "null".
        return "category: " + this.category + "\ttag: " + this.tag + "\tlabel: " + this.label
                + "\nisAd: " + this.isAd + "\tadId: " + this.adId + "\tlogExtra: " + this.logExtra
                + "\textValue: " + this.extValue + "\nextJson: " + this.extJson
                + "\nparamsJson: " + this.paramsJson
                + "\nclickTrackUrl: " + (this.clickTrackUrls != null ? this.clickTrackUrls.toString() : "")
                + "\teventSource: " + this.eventSource
                + "\textraObject: " + (this.extraObject != null ? this.extraObject.toString() : "")
                + "\nisV3: " + this.isV3 + "\tV3EventName: " + this.v3EventName
                + "\tV3EventParams: " + (this.v3EventParams != null ? this.v3EventParams.toString() : "");
    }

    public static class DownloadEventModelBuilder {
        /**
         * There is no setter for category; if it is left empty, build() replaces it with a fixed
         * default.
         */
        public String category;
        public String tag;
        public String label;
        public boolean isAd = false;
        public long adId;
        public String logExtra;
        public JSONObject extJson;
        public long extValue;
        public int eventSource;
        public List clickTrackUrls;
        public JSONObject paramsJson;
        public boolean isV3 = false;
        public String v3EventName;
        public JSONObject v3EventParams;
        public String refer;
        public Object extraObject;
        /**
         * There is no setter for extras; entries reach the event only if a caller fills this
         * public map. build() adds only the keys extJson lacks, so extJson wins on conflicts.
         */
        public Map extras;

        public DownloadEventModelBuilder() {
        }

        public static String getCategory(DownloadEventModelBuilder builder) {
            return builder.category;
        }

        public static String getTag(DownloadEventModelBuilder builder) {
            return builder.tag;
        }

        public static String getLabel(DownloadEventModelBuilder builder) {
            return builder.label;
        }

        public static boolean getAd(DownloadEventModelBuilder builder) {
            return builder.isAd;
        }

        public static long getAdId(DownloadEventModelBuilder builder) {
            return builder.adId;
        }

        public static String getLogExtra(DownloadEventModelBuilder builder) {

            return builder.logExtra;
        }

        public static int getEventSource(DownloadEventModelBuilder builder) {
            return builder.eventSource;
        }

        public static long getExtValue(DownloadEventModelBuilder builder) {

            return builder.extValue;
        }

        public static List getClickTrackUrls(DownloadEventModelBuilder builder) {
            return builder.clickTrackUrls;
        }

        public static JSONObject getParamsJson(DownloadEventModelBuilder builder) {
            return builder.paramsJson;
        }

        public static JSONObject getExtJson(DownloadEventModelBuilder builder) {
            return builder.extJson;
        }

        public static boolean getV3(DownloadEventModelBuilder builder) {
            return builder.isV3;
        }

        public static String getV3EventName(DownloadEventModelBuilder builder) {
            return builder.v3EventName;
        }

        public static JSONObject getV3EventParams(DownloadEventModelBuilder builder) {
            return builder.v3EventParams;
        }

        public static String getRefer(DownloadEventModelBuilder builder) {
            return builder.refer;
        }

        public static Object getExtraObject(DownloadEventModelBuilder builder) {
            return builder.extraObject;
        }

        public DownloadEventModelBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadEventModelBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public DownloadEventModelBuilder setAd(boolean ad) {
            this.isAd = ad;
            return this;
        }

        public DownloadEventModelBuilder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public DownloadEventModelBuilder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public DownloadEventModelBuilder setExtJson(JSONObject extJson) {
            this.extJson = extJson;
            return this;
        }

        public DownloadEventModelBuilder setEventSource(int eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public DownloadEventModelBuilder setExtValue(long extValue) {
            this.extValue = extValue;
            return this;
        }

        public DownloadEventModelBuilder setV3(boolean v3) {
            isV3 = v3;
            return this;
        }

        public DownloadEventModelBuilder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public DownloadEventModelBuilder setClickTrackUrls(List clickTrackUrls) {
            this.clickTrackUrls = clickTrackUrls;
            return this;
        }

        public DownloadEventModelBuilder setExtraObject(Object object) {
            this.extraObject = object;
            return this;
        }

        public DownloadEventModelBuilder setParamsJson(JSONObject paramsJson) {
            this.paramsJson = paramsJson;
            return this;
        }

        /**
         * Mutates this builder: category, extJson, v3EventName and v3EventParams are rewritten,
         * and extJson is replaced by a wrapper that contains the old one. Call it once per
         * builder, because a second call would wrap the previous payload again.
         */
        public DownloadEventModel build() {

            if (TextUtils.isEmpty(this.category)) {
                this.category = "umeng";
            }
            // Outer payload that becomes extJson once every step has succeeded.
            JSONObject result = new JSONObject();

            // Guarantees a JSON object for the extras merge, the V3 copy and the wrapping below.
            if (this.extJson == null) {
                this.extJson = new JSONObject();
            }

            try {
                // extras 中 extJson 尚未包含的键并入 extJson
                if (this.extras != null && !this.extras.isEmpty()) {
                    Iterator iterator = this.extras.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (!this.extJson.has((String) entry.getKey())) {
                            // putOpt skips null values, so an extras entry whose value is null
                            // adds no key.
                            this.extJson.putOpt((String) entry.getKey(), entry.getValue());
                        }
                    }
                }

                // V3 事件的名称与参数
                if (this.isV3) {
                    // V3 events reuse the label as their name. This block must run before extJson
                    // is replaced at the end, since it reads the caller's extension data.
                    this.v3EventName = this.label;
                    this.v3EventParams = new JSONObject();
                    // Ad events nest extJson as a serialized string. Other events copy each
                    // extJson key to the top level, so {"a":1} becomes an "a":1 entry beside
                    // category and tag.
                    if (this.isAd) {
                        this.v3EventParams.put("ad_extra_data", this.extJson.toString());
                    } else {
                        Iterator keys = this.extJson.keys();

                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            this.v3EventParams.put(key, this.extJson.get(key));
                        }
                    }

                    // These are written after the copied keys, so they overwrite any same-named
                    // extJson entry. value carries adId and ext_value carries extValue.
                    this.v3EventParams.put("category", this.category);
                    this.v3EventParams.put("tag", this.tag);
                    this.v3EventParams.put("value", adId);
                    this.v3EventParams.put("ext_value", extValue);
                    if (!TextUtils.isEmpty(this.refer)) {
                        this.v3EventParams.put("refer", this.refer);
                    }

                    if (this.paramsJson != null) {
                        // The merged object returned here replaces v3EventParams, so the later
                        // log_extra and is_ad_event writes land on the merged result.
                        this.v3EventParams = JsonUtils.mergeAll(this.paramsJson, this.v3EventParams);
                    }

                    if (this.isAd) {
                        // log_extra is added only when it is absent after the merge and logExtra
                        // is non-empty, so a log_extra value already present is kept.
                        if (!this.v3EventParams.has("log_extra") && !TextUtils.isEmpty(this.logExtra)) {
                            this.v3EventParams.put("log_extra", this.logExtra);
                        }

                        this.v3EventParams.put("is_ad_event", "1");
                    }
                }

                // Example: isAd true, extJson {"a":1} and logExtra "x" give ad_extra_data holding
                // the text {"a":1}, log_extra "x" and is_ad_event "1". isAd false with refer
                // "feed" gives {"extra":{"a":1},"refer":"feed"}.
                if (this.isAd) {
                    result.put("ad_extra_data", this.extJson.toString());
                    if (!result.has("log_extra") && !TextUtils.isEmpty(this.logExtra)) {
                        result.put("log_extra", this.logExtra);
                    }

                    result.put("is_ad_event", "1");
                } else {
                    // Non-ad events keep extJson as a nested object, whereas ad events above store
                    // it as a string.
                    result.put("extra", this.extJson);
                }

                // putOpt alone would skip only a null refer; the isEmpty check also skips an empty
                // string.
                if (!TextUtils.isEmpty(this.refer)) {
                    result.putOpt("refer", this.refer);
                }

                if (this.paramsJson != null) {
                    // result is reassigned to the merged object, and that object is what replaces
                    // extJson.
                    result = JsonUtils.mergeAll(this.paramsJson, result);
                }

                // 最终的事件数据替换 extJson
                this.extJson = result;
            } catch (Exception e) {
                // A JSON failure is only logged, and construction still goes ahead. If the failure
                // came before the final replacement, extJson keeps the caller's object, and the V3
                // fields may be only partly filled.
                DownloadGlobals.getLogger().logError(e, "DownloadEventModel build");
            }

            return new DownloadEventModel(this);
        }
    }
}
