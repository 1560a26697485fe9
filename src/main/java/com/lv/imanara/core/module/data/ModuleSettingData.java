package com.lv.imanara.core.module.data;

import org.json.JSONObject;

/**
 * One settings object of the common resource (for example "opening").
 */
public class ModuleSettingData {
    private final JSONObject settings;

    public ModuleSettingData(JSONObject settings) {
        this.settings = settings;
    }

    /** The text under key, or null when the key is absent. */
    public String getString(String key) {
        return settings.has(key) ? settings.optString(key) : null;
    }

    /** The flag under key; false when absent or not a boolean. */
    public boolean getBoolean(String key) {
        return settings.optBoolean(key, false);
    }
}
