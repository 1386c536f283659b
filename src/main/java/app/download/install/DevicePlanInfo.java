/*
 * Holds the plan fields of a JSON response and converts in both directions: parse reads a JSON
 * string into a new instance, while toJson and toJsonString build a fresh object through fillJson.
 * The error code travels as a string in JSON but is held here as an int, with -1 meaning absent.
 */
package app.download.install;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;

import org.json.JSONObject;

public class DevicePlanInfo {

    public String devicePlans;

    public String aiPlanType;

    /**
     * -1 marks an error_code that is missing, empty or not parseable.
     */
    public int errorCode = -1;

    public String errorMsg;

    public String realDevicePlan;

    /**
     * Returns null only for null or empty input; malformed JSON still returns an instance, which
     * keeps the defaults for any field not yet read.
     */
    public static DevicePlanInfo parse(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        DevicePlanInfo output = new DevicePlanInfo();

        try {
            JSONObject data = new JSONObject(input);
            output.devicePlans = data.optString("device_plans", null);

            output.realDevicePlan = data.optString(
                    "real_device_plan", null
            );

            output.errorMsg = data.optString("error_msg", null);

            output.aiPlanType = data.optString("ah_plan_type", null);

            final String code = data.optString("error_code");
            int intCode = -1;
            if (TextUtils.isEmpty(code)) {
                output.errorCode = intCode;
            } else {
                // For "7" this gives 7; a non-numeric value throws, is caught below, and leaves
                // errorCode at -1 while the string fields read above stay set.
                intCode = Integer.parseInt(code);
                output.errorCode = intCode;
            }

        } catch (Throwable mE) {
            wp.z(mE);
        }

        return output;
    }

    public JSONObject toJson() {
        final JSONObject data = new JSONObject();
        fillJson(data);
        return data;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * JSONObject.put with a null value removes the key, so unset strings are left out; error_code
     * is always written, as "-1" when unset.
     */
    public void fillJson(JSONObject data) {
        if (data == null) {
            return;
        }

        try {
            data.put("ah_plan_type", aiPlanType);
            data.put("error_code", String.valueOf(errorCode));
            data.put("error_msg", errorMsg);
            data.put("real_device_plan", realDevicePlan);
            data.put("device_plans", devicePlans);
        } catch (Throwable ignore) {
        }
    }
}
