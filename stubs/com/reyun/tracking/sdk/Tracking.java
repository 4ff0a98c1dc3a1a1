/*
 * Stand-in for the Reyun Tracking SDK: each event is written to the log.
 */
package com.reyun.tracking.sdk;

import android.util.Log;

import java.util.Map;

public class Tracking {
    public static void setEvent(String event, Map<String, String> params) {
        Log.i("Tracking", event + " " + params);
    }
}
