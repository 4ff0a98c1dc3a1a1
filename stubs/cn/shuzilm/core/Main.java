/*
 * Stand-in for the shuzilm device-id library: the id it answers is worked out from the api key and
 * the device's ANDROID_ID, since the native library is not here.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class Main {
    private static String apiKey;

    public static void init(Context context, String key) {
        apiKey = key;
        Log.i("shuzilm", "init " + key);
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.handler(UUID.nameUUIDFromBytes((apiKey + "/" + androidId + "/" + channel).getBytes()).toString());
    }
}
