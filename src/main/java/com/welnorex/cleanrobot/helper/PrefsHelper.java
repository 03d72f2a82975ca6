/*
 * Every method opens the named preferences file in private mode and reads or edits one key, or the
 * whole file. Several methods are plain aliases that delegate to another, so changing the
 * underlying method changes both names. Reads return the stored value, or null or the given
 * default when the key is absent.
 */
package com.welnorex.cleanrobot.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences by file name ("appConfigue", "user_info", "cleanRobot") and key. Writes use
 * apply(), so they may come from any thread.
 */
public final class PrefsHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value, but a crash before the write can lose it.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String fileName, String key, String value) {
        putString(context, fileName, key, value);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String fileName, String key) {
        return prefs(context, fileName).getString(key, null);
    }

    public static String getValue(Context context, String fileName, String key) {
        return getString(context, fileName, key);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String fileName, String key, int value) {
        putInt(context, fileName, key, value);
    }

    /**
     * defValue comes back when the key is absent; a key stored as another type makes this throw
     * ClassCastException.
     */
    public static int getInt(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    /**
     * Stores false under the key (read with getBoolean(key, true) by the device list).
     */
    public static void setFalse(Context context, String fileName, String key) {
        prefs(context, fileName).edit().putBoolean(key, false).apply();
    }

    public static void setFlag(Context context, String fileName, String key) {
        setFalse(context, fileName, key);
    }

    public static void remove(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }

    public static void clear(Context context, String fileName) {
        // Removes every key of the named file; for example clear(context, "user_info") also drops
        // the uid that UserStore.saveUser wrote.
        prefs(context, fileName).edit().clear().apply();
    }

    public static void clearAll(Context context, String fileName) {
        clear(context, fileName);
    }
}
