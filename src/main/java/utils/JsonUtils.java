package utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtils
{
    /**
     * Needs at least one key; returns null only when the path breaks, not when the last key is
     * missing.
     */
    public static String getString(JSONObject json, String... keys)
    {
        JSONObject jsonObject = getParentObject(json, keys);
        if (jsonObject == null)
        {
            return null;
        }
        String jsonString = jsonObject.optString(keys[keys.length - 1]);
        NpthLogger.logInfoWithValue("ApmConfig", "normal get configArray: " + keys[keys.length - 1] + " : " + jsonString);
        return jsonString;
    }

    /**
     * def is returned both for a broken path and for a missing or non-numeric final key.
     */
    public static int getInt(JSONObject json, int def, String... keys)
    {
        JSONObject jsonObject = getParentObject(json, keys);
        if (jsonObject == null)
        {
            return def;
        }
        int jsonInt = jsonObject.optInt(keys[keys.length - 1], def);
        NpthLogger.logInfoWithValue("JSONUtil", "normal get jsonInt: " + keys[keys.length - 1] + " : " + jsonInt);
        return jsonInt;
    }

    /**
     * Keeps the first keepFirst and last keepLast items; for length 10 with 2 and 3 it keeps
     * indices 0, 1, 7, 8, 9. An array short enough comes back as the same instance.
     */
    public static JSONArray keepEdgeElements(int keepFirst, int keepLast, JSONArray array)
    {
        int length = array.length();
        int keep = keepFirst + keepLast;
        if (length <= keep)
        {
            return array;
        }
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < keepFirst; i++)
        {
            newArray.put(array.opt(i));
        }
        for (int i = keepFirst; i < keep; i++)
        {
            // length - (keep - i) walks the tail in order: with length 10 and keep 5, i = 2 gives
            // 7 and i = 4 gives 9.
            newArray.put(array.opt(array.length() - (keep - i)));
        }
        return newArray;
    }

    public static JSONArray getJSONArray(JSONObject json, String... key)
    {
        JSONObject parent = getParentObject(json, key);
        if (parent == null)
        {
            return null;
        }
        JSONArray array = parent.optJSONArray(key[key.length - 1]);
        NpthLogger.logInfoWithValue("ApmConfig", "normal get configArray: " + key[key.length - 1] + " : " + array);
        return array;
    }

    public static JSONArray toJSONArray(String[] col)
    {
        if (col == null)
        {
            return null;
        }
        JSONArray array = new JSONArray();
        for (String c : col)
        {
            array.put(c);
        }
        return array;
    }

    public static boolean isEmptyArray(JSONArray array)
    {
        return array == null || array.length() == 0;
    }

    /**
     * Adds each key of json missing from subJson, so subJson's values win on conflicts; an
     * exception stops the loop but keeps keys already copied.
     */
    public static void mergeMissingKeys(JSONObject subJson, JSONObject json)
    {
        Iterator<String> ik = json.keys();
        try
        {
            while (ik.hasNext())
            {
                String key = ik.next();
                if (!subJson.has(key))
                {
                    subJson.put(key, json.opt(key));
                }
            }
        }
        catch (Throwable e)
        {
            // Ignored
        }
    }

    public static boolean isEmptyObject(JSONObject json)
    {
        return json == null || json.length() == 0;
    }

    /**
     * Also true when field is absent or holds something other than an array.
     */
    public static boolean isEmptyArrayField(JSONObject json, String field)
    {
        return isEmptyObject(json) || isEmptyArray(json.optJSONArray(field));
    }

    /**
     * Null input gives an empty map rather than null.
     */
    public static HashMap toHashMap(JSONObject json)
    {
        HashMap map = new HashMap();
        if (json == null)
        {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value);
        }
        return map;
    }

    public static JSONObject getParentObject(JSONObject json, String... keys)
    {
        if (json == null)
        {
            NpthLogger.logError("JSONUtil", "err get JsonFromParent: null json", new RuntimeException());
            return null;
        }
        // Stops before the last key, which callers read themselves; with one key the root is
        // returned. For keys a, b, c the result is json.a.b, or null if a or b is missing or not
        // an object.
        for (int i = 0; i < keys.length - 1; i++)
        {
            json = json.optJSONObject(keys[i]);
            if (json == null)
            {
                NpthLogger.logInfoWithValue("JSONUtil", "err get json: not found node:" + keys[i]);
                return null;
            }
        }
        return json;
    }

}
