/*
 * Writes an error-level message to the Android log under the caller's tag.
 */
package com.game.sdk.reconstract.utils;

import android.util.Log;

public class ULogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
