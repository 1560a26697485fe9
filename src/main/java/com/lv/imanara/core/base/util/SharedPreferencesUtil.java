/*
 * Keeps the app's key/value settings in one private SharedPreferences file, using the context
 * stored by init. Every accessor goes through preferences, which throws IllegalStateException
 * until init has run. Reads return fixed defaults for absent keys: null, false or 0. Writes use
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.lv.imanara.core.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store. The Application calls init(Context) before any other use.
 */
public class SharedPreferencesUtil {
    private static final String PREFERENCES_NAME = "imanara_preferences";

    private static Context sContext;

    public static void init(Context context) {
        // Holding the application context means no activity is kept alive; ModuleSettingManager
        // compares against this exact object.
        sContext = context.getApplicationContext();
    }

    /** The application context given to init. */
    public static Context getContext() {
        return sContext;
    }

    private static SharedPreferences preferences() {
        // Failing here gives a clear message rather than a NullPointerException deep inside a
        // getter.
        if (sContext == null) {
            throw new IllegalStateException("SharedPreferencesUtil.init has not been called");
        }
        return sContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when the key is absent. */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void setString(String key, String value) {
        // A null value passed to putString removes the key, so getString then returns null again.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        // A key never written reads as 0.
        return preferences().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
