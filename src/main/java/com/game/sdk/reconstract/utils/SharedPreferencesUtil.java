/*
 * Static get and save of values in the private preferences file "gm_sdk", which is opened through
 * the application context on every call.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.GMApplication;

public class SharedPreferencesUtil {

    private static SharedPreferences getSp() {
        return GMApplication.getInstance().getmContext().getSharedPreferences("gm_sdk", Context.MODE_PRIVATE);
    }

    public static void saveLong(String key, long value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getSp().edit().putLong(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as 0 here and as an empty string in getString.
     */
    public static int getInt(String key) {
        return getSp().getInt(key, 0);
    }

    public static void saveString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getSp().getString(key, "");
    }
}
