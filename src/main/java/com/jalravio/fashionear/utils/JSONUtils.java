package com.jalravio.fashionear.utils;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * The object under key, or null when there is none.
     */
    public static JSONObject getObject(JSONObject js, String key) {
        return js.optJSONObject(key);
    }

    /**
     * The value under key as text, or "" when it is missing or null.
     */
    public static String getString(JSONObject js, String key) {
        if (js.isNull(key)) {
            return "";
        }
        return js.optString(key);
    }
}
