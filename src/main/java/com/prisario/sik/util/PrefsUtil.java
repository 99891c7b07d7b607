/*
 * Reads and writes app settings as strings in the private "sik" preferences file, through
 * SdkInitializer.context.
 */
package com.prisario.sik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.sik.SdkInitializer;

/**
 * The app's stored settings and login state, kept as strings in one preferences file.
 */
public class PrefsUtil {
    private static SharedPreferences prefs() {
        return SdkInitializer.context.getSharedPreferences("sik", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void put(String key, Object value) {
        // Any value is stored as its String.valueOf text, so 3 becomes "3". A null value removes
        // the key, and apply writes to disk asynchronously.
        prefs().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }
}
