/*
 * Holds the current common resource as one parsed JSONObject and answers every lookup from it.
 * getInstance builds the manager from the context kept by SharedPreferencesUtil, and the
 * constructor loads the saved file from the app's files directory, falling back to the bundled
 * asset and then to an empty object. Getters read one section each with opt calls, so a missing
 * section gives an empty result instead of an exception. saveCommonResource parses first, then
 * writes the file, then swaps the in-memory object and records resource_version. Because every
 * instance method is synchronized, callers of one instance see either the old resource or the new
 * one, never a mix.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.TabBarItemData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The current common resource: the file stored by saveCommonResource, else the bundled
 * assets/common_resource.json. Texts, colours, opening settings, introduction pages and tab items.
 */
public class ModuleSettingManager {
    public static final String COLOR_MAIN_BACKGROUND = "COLOR_MAIN_BACKGROUND";
    public static final String COLOR_NORMAL_BACKGROUND = "COLOR_NORMAL_BACKGROUND";
    public static final String COLOR_NORMAL_TEXT = "COLOR_NORMAL_TEXT";
    public static final String COLOR_TOOLBAR_TEXT = "COLOR_TOOLBAR_TEXT";

    /**
     * One name serves both as the file in the app's files directory and as the asset, so a saved
     * resource shadows the bundled one of the same name.
     */
    static final String FILE_NAME = "common_resource.json";

    /**
     * Guarded by the class lock in getInstance and replaced whenever SharedPreferencesUtil holds a
     * different context.
     */
    private static ModuleSettingManager sInstance;

    private final Context context;
    /**
     * Never null, because load falls back to an empty object; only saveCommonResource replaces it,
     * and only after the file is written.
     */
    private JSONObject resource;

    private ModuleSettingManager(Context context) {
        this.context = context;
        this.resource = load(context);
    }

    /** The manager for the context given to SharedPreferencesUtil.init (renewed when it changes). */
    public static synchronized ModuleSettingManager getInstance() {
        Context context = SharedPreferencesUtil.getContext();
        // Compared by identity, so a new instance and a fresh load from disk happen only when init
        // was given another context; init must come first, since load dereferences the context.
        if (sInstance == null || sInstance.context != context) {
            sInstance = new ModuleSettingManager(context);
        }
        return sInstance;
    }

    /** The text under key; "" when missing. */
    public synchronized String getStr(String key) {
        JSONObject strings = resource.optJSONObject("strings");
        // optString also turns a non-text value into text, so a stored number 12 comes back as
        // "12".
        return strings == null ? "" : strings.optString(key, "");
    }

    /** The colour under key as "#RRGGBB"; "" when missing. */
    public synchronized String getColor(String key) {
        JSONObject colors = resource.optJSONObject("colors");
        return colors == null ? "" : colors.optString(key, "");
    }

    /** The opening settings, or null when the resource has none. */
    public synchronized ModuleSettingData getOpening() {
        JSONObject opening = resource.optJSONObject("opening");
        // The wrapper keeps this same JSONObject rather than a copy of it.
        return opening == null ? null : new ModuleSettingData(opening);
    }

    public synchronized List<TabBarItemData> getTabBarItemDataList() {
        List<TabBarItemData> list = new ArrayList<>();
        JSONArray items = resource.optJSONArray("tab_bar");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    // A missing title or activity becomes "", but url stays null when absent, so a
                    // null url marks a tab without a web page; for example
                    // {"title":"Home","activity":"X"} gives url null.
                    list.add(new TabBarItemData(item.optString("title", ""),
                            item.optString("activity", ""),
                            item.has("url") ? item.optString("url") : null));
                }
            }
        }
        return list;
    }

    public synchronized List<String> getIntroductionPages() {
        List<String> pages = new ArrayList<>();
        JSONArray items = resource.optJSONArray("introduction");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // A missing entry becomes "", so the page count always equals the array length.
                pages.add(items.optString(i, ""));
            }
        }
        return pages;
    }

    /**
     * Stores a downloaded common resource as the current one and records its resource_version.
     * Returns false (keeping the current resource) when the text is not a JSON object or cannot be
     * written.
     */
    public synchronized boolean saveCommonResource(Context context, String json) {
        JSONObject newResource;
        try {
            // A null json also lands in the catch below, as a NullPointerException.
            newResource = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            LogUtil.e("ModuleSettingManager saveCommonResource: not a JSON object");
            return false;
        }
        // Parsing comes before writing, so text that is not a JSON object never overwrites the
        // stored file.
        try (FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("ModuleSettingManager saveCommonResource: " + e);
            return false;
        }
        // Memory switches only after the write succeeds, so the in-memory resource matches what
        // the next load would read.
        resource = newResource;
        // A resource without resource_version records 0, the same value getResourceVersion gives
        // before any save.
        PreferencesManager.setResourceVersion(newResource.optInt("resource_version", 0));
        return true;
    }

    private static JSONObject load(Context context) {
        File saved = new File(context.getFilesDir(), FILE_NAME);
        // A saved file that cannot be read or parsed does not return here; control falls through
        // to the bundled asset.
        if (saved.exists()) {
            try (InputStream in = new FileInputStream(saved)) {
                return new JSONObject(read(in));
            } catch (IOException | JSONException e) {
                LogUtil.e("ModuleSettingManager stored resource unreadable: " + e);
            }
        }
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            return new JSONObject(read(in));
        } catch (IOException | JSONException e) {
            LogUtil.e("ModuleSettingManager bundled resource unreadable: " + e);
            // The empty object makes each getter return "", null or an empty list.
            return new JSONObject();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes are decoded only once at the end, so a multi-byte UTF-8 character split across
        // two buffer reads is still decoded correctly.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
