package com.game.sdk.reconstract.utils;

import android.util.Log;

/**
 * Stand-in for the ThinkingData analytics SDK, which is not reached here: the analytics events of
 * the SDK and the game are written to the log under "Thinking".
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
