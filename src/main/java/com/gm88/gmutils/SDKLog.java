/*
 * Static pass-throughs to android.util.Log at debug and error level.
 */
package com.gm88.gmutils;

import android.util.Log;

public class SDKLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
