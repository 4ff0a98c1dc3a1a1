package com.game.sdk.reconstract.utils;

import android.util.Log;

/**
 * The analytics events of the SDK and the game; each is written to the log under "Thinking".
 */
public class Thinking {
    private static final String TAG = "Thinking";

    public static void track(String event) {
        Log.i(TAG, "track " + event);
    }

    public static void trackWithSource(String event, String source) {
        Log.i(TAG, "track " + event + " source=" + source);
    }

    public static void updateUserGender(String gender) {
        Log.i(TAG, "user gender=" + gender);
    }

    public static void updateUserBirth(String birth) {
        Log.i(TAG, "user birth=" + birth);
    }
}
