/*
 * Thin wrappers over the app's private "settings" preferences, looked up through
 * SopApplication.instance on every call, so the application must have been created first.
 * Credentials saved by CredentialStore live in the same file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.sopcast.android.SopApplication;

// The app's saved settings
public class PageCleaner {
    // Server clock minus device clock, ms
    public static long timeOffset = 0L;

    public static SharedPreferences prefs() {
        return SopApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * For example, get("SERVER", 0) gives 0, the main server, until another index is saved.
     */
    public static Integer get(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes the key made of "page" followed by the number; page 3 removes "page3".
     */
    public static void clear(int page) {
        prefs().edit().remove("page" + page).apply();
    }

    public static void clearAll() {
        // Drops every setting, including saved credentials, the player choice and the last sign-in
        // code.
        prefs().edit().clear().apply();
    }
}
