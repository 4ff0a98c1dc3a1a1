/*
 * Stand-in for the Kuaishou Turbo SDK: each report is written to the log under "TurboAgent".
 */
package com.kwai.monitor.log;

import android.util.Log;

import org.json.JSONObject;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.appName + " " + config.appChannel);
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }

    public static void onFormSubmit() {
        Log.i(TAG, "onFormSubmit");
    }

    public static void onEvent(String eventId, JSONObject params) {
        Log.i(TAG, "onEvent " + eventId + " " + params);
    }
}
