package com.welnorex.cleanrobot.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects (device list, plans, map bytes) kept in files under the app's cache
 * directory, one file per key.
 */
public final class CacheUtil {

    private static File file(Context context, String key) {
        return new File(context.getCacheDir(), key);
    }

    public static void put(Object value, Context context, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveCache(Object value, Context context, String key) {
        put(value, context, key);
    }

    /**
     * Returns null when nothing is cached under the key or it cannot be read.
     */
    public static Object get(Context context, String key) {
        File f = file(context, key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getObject(Context context, String key) {
        return get(context, key);
    }

    public static void remove(Context context, String key) {
        file(context, key).delete();
    }

    public static void deleteCache(Context context, String key) {
        remove(context, key);
    }

    public static void clear(Context context, String key) {
        remove(context, key);
    }
}
