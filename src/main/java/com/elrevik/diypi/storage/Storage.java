/*
 * Static typed get and put calls over the default SharedPreferences of Embrace.app(), looked up
 * again on every call. Puts use apply: later reads see the value at once, while the disk write
 * happens in the background and a failure is not reported.
 */
package com.elrevik.diypi.storage;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrevik.invasion.Embrace;

/**
 * 插件的键值存储，保存在应用的SharedPreferences中
 */
public class Storage {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Embrace.app());
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        // Reading a key stored with another type throws ClassCastException.
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
