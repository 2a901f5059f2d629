/*
 * Keeps one process-wide SharedPreferences handle that init opens. Until init runs, getBool
 * returns the caller's default and setBool discards the write.
 */
package pl.renrevio.af.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application's stored settings. Until init() is called every value reads as its default.
 */
public class AppSettings {
    private static SharedPreferences preferences = null;

    public static void init(Context context) {
        // Asking the application context for the preferences keeps the static handle from being
        // tied to the context that was passed in.
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBool(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static void setBool(String key, boolean value) {
        if (preferences != null)
            preferences.edit().putBoolean(key, value).apply();
    }
}
