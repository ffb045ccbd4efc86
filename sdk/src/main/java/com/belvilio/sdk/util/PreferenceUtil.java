/*
 * Wraps one private SharedPreferences file with typed getters and putters. Every call looks the
 * file up again through the Context.
 */
package com.belvilio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences.
 */
public class PreferenceUtil {
    private static final String PREFERENCES_NAME = "unlock_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a later get in
        // this process already sees the value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Returns whether the write succeeded.
     */
    public static boolean putInt(Context context, String key, int value) {
        // commit writes synchronously and returns the disk result, blocking the calling thread
        // until it finishes.
        return preferences(context).edit().putInt(key, value).commit();
    }
}
