package app.json;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.i.z;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 操作工具方法集合类
 *
 * 提供各种 JSON 相关的工具方法，
 * 用于简化 JSON 数据的处理和转换。
 */
public abstract class JsonUtils {
    /**
     * 读取指定字段的字符串并解析为 long，对象为空或解析失败时返回 0
     */
    public static long parseLongField(JSONObject json, String key) {
        long value = 0L;
        if (json == null) {
            return 0L;
        }
        String text = json.optString(key);
        // A missing, non-numeric or out-of-range value makes Long.valueOf throw, so 0 is returned;
        // "42" gives 42, "4.2" gives 0.
        try {
            value = Long.valueOf(text);
        } catch (NumberFormatException e) {
            // 解析失败时保留默认值 0
        }
        return value;
    }

    /**
     * 返回第一个非空字符串，全部为空时返回空串
     */
    public static String firstNonEmpty(String... values) {
        // Nulls and empty strings are skipped; (null, "", "a") returns "a".
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public static JSONObject copyJson(JSONObject from) {
        // Shallow copy: nested objects and arrays are shared with the source.
        return mergeJson(from, new JSONObject());
    }

    /**
     * 将源 JSONObject 中的所有键值对合并到目标 JSONObject 中
     * 
     * 该方法用于在 JSON 对象之间进行数据合并操作，
     * 支持空值安全处理和异常捕获。
     *
     * @param from 源 JSONObject，包含要复制的键值对
     * @param to   目标 JSONObject，将被填充复制的键值对
     * @return JSONObject 目标对象（携带合并后的数据）
     */
    public static JSONObject mergeJson(JSONObject from, JSONObject to) {
        // If either side is null, nothing is copied and the target is returned as given.
        if (from != null && to != null) {
            try {
                Iterator keys = from.keys();
                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    // Keys already present in the target are overwritten by the source value.
                    to.put(key, from.get(key));
                }
            } catch (JSONException e) {
                wp.z(e);
            }
        }
        return to;
    }

    /**
     * 检查 MIME 类型是否为补丁包类型
     * 
     * 仅当设置中启用了更新处理器时，才比较 MIME 类型。
     *
     * @param settings 设置配置对象，包含更新处理器启用状态
     * @param mime     MIME类型
     * @return boolean true：是补丁包类型，false：不是补丁包类型
     */
    public static boolean isPatchMime(z settings, String mime) {
        // True only when settings is non-null, apk_update_handler_enable equals 1, and the MIME is
        // exactly application/ttpatch.
        return settings != null && settings.z("apk_update_handler_enable", 1) == 1 ? "application/ttpatch".equals(mime) : false;
    }

    /**
     * 依次将多个 JSONObject 合并到一个新对象中，跳过为空的项
     */
    public static JSONObject mergeAll(JSONObject... objects) {
        // A fresh object is always returned, empty for a null or empty array.
        JSONObject result = new JSONObject();
        if (objects != null && objects.length != 0) {
            // Later objects win on duplicate keys: {a:1} then {a:2} yields {a:2}.
            for (JSONObject item : objects) {
                if (item != null) {
                    mergeJson(item, result);
                }
            }
        }
        return result;
    }

}
