package com.lv.imanara.core.base.manager;

import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The member's attribute values (kept as one JSON object) and the attribute definitions fetched
 * from the platform server.
 */
public class MemberAttributeManager {
    private static final String KEY_VALUES = "MEMBER_ATTRIBUTE_VALUES";
    private static final String KEY_DEFINITIONS = "MEMBER_ATTRIBUTE_DEFINITIONS";

    public static synchronized void setValue(String key, String value) {
        JSONObject values = loadValues();
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        SharedPreferencesUtil.setString(KEY_VALUES, values.toString());
    }

    /** The stored value, or null when none is stored. */
    public static synchronized String getValue(String key) {
        JSONObject values = loadValues();
        return values.has(key) ? values.optString(key) : null;
    }

    public static synchronized Map<String, String> getAll() {
        JSONObject values = loadValues();
        Map<String, String> all = new HashMap<>();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            all.put(key, values.optString(key));
        }
        return all;
    }

    /** Stores the definitions JSON: {"attributes":[{"key":..,"name":..,"choices":[..]}, ..]}. */
    public static void saveDefinitions(String json) {
        SharedPreferencesUtil.setString(KEY_DEFINITIONS, json);
    }

    /** The stored definitions JSON, or null before any were fetched. */
    public static String getDefinitions() {
        return SharedPreferencesUtil.getString(KEY_DEFINITIONS);
    }

    private static JSONObject loadValues() {
        String json = SharedPreferencesUtil.getString(KEY_VALUES);
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
