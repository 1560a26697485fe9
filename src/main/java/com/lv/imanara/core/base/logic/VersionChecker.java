/*
 * Fetches the version info and turns it into at most one listener call on the main thread. A
 * maintenance error code answers before any version field is read; no answer or a missing or
 * malformed field gives onCheckFailed. Otherwise the app version is checked against the required,
 * then the latest version, and each outcome carries whether the server's resource version beats
 * the stored one.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;

import com.dortalor.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lv.imanara.core.base.logic.network.ApiClient;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.LogUtil;

/**
 * Compares this app's version and the stored resource version with the server's version info.
 */
public class VersionChecker {

    public interface VersionCheckListener {
        void onChecked(boolean shouldCommonResourceUpdate);

        void onNewerVersionAvailable(boolean shouldCommonResourceUpdate);

        void onMustVersionUp(boolean shouldCommonResourceUpdate);

        void onCheckFailed();

        void onUnderMaintenance(String url);
    }

    private final Activity activity;
    private final VersionCheckListener listener;
    private final ApiClient client = new ApiClient();

    public VersionChecker(Activity activity, VersionCheckListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void check() {
        client.get(activity, "/api/version", (body, error) -> {
            String requiredVersion;
            String latestVersion;
            int resourceVersion;
            try {
                // A null body makes fromJson return null, so the first access throws
                // NullPointerException and lands in the catch.
                JsonObject info = new Gson().fromJson(body, JsonObject.class);
                // A maintenance answer needs no version fields.
                if (ErrorCode.UNDER_MAINTENANCE.getCode().equals(text(info, "error_code"))) {
                    listener.onUnderMaintenance(text(info, "maintenance_url"));
                    return;
                }
                // A missing field makes getAsString throw, and a non-numeric resource_version
                // throws NumberFormatException.
                requiredVersion = info.get("required_version").getAsString();
                latestVersion = info.get("latest_version").getAsString();
                resourceVersion = info.get("resource_version").getAsInt();
            } catch (RuntimeException e) {
                // no answer, or not a version info
                LogUtil.e("VersionChecker failed: " + (error != null ? error : e));
                listener.onCheckFailed();
                return;
            }
            // For example server 12 against stored 11 gives true; equal versions give false.
            boolean shouldUpdate = resourceVersion > PreferencesManager.getResourceVersion();
            // Required is tested first: an app at 1.2 with required 1.3 and latest 1.5 must
            // update; with required 1.0 it is offered 1.5.
            if (compare(BuildConfig.VERSION_NAME, requiredVersion) < 0) {
                listener.onMustVersionUp(shouldUpdate);
            } else if (compare(BuildConfig.VERSION_NAME, latestVersion) < 0) {
                listener.onNewerVersionAvailable(shouldUpdate);
            } else {
                listener.onChecked(shouldUpdate);
            }
        });
    }

    private static String text(JsonObject info, String key) {
        // Absent and JSON null both read as an empty string.
        return info.has(key) && !info.get(key).isJsonNull() ? info.get(key).getAsString() : "";
    }

    public void cancel() {
        client.cancel();
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); missing parts count as 0. */
    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        // Runs to the longer length, so "1.2" equals "1.2.0" and "1.2.1" beats "1.2".
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? number(left[i]) : 0;
            int r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int number(String part) {
        // Keeps only leading digits: "3-beta" gives 3 and "rc1" gives 0.
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
