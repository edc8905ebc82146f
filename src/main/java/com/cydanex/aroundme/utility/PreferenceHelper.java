/*
 * Thin wrapper over one private SharedPreferences file, used for integer settings.
 */
package com.cydanex.aroundme.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. RADIUS holds the search radius in metres.
 */
public class PreferenceHelper {
    public static final String RADIUS = "radius";
    public static final int DEFAULT_RADIUS = 5000;
    private static final String PREFERENCES = "aroundme_preferences";
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // Uses the application context so the helper holds no reference to a screen.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // A new helper on each call; all of them share the same file, so a write is seen by the
        // next read.
        return new PreferenceHelper(context);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }

    public void removeByKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
