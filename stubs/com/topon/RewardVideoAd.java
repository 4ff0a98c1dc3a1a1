/*
 * Stand-in for the TopOn ad SDK behind ADTopOn: no ad network is reached here. A loaded ad plays
 * at once and rewards; each call is written to the log.
 */
package com.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class RewardVideoAd {
    private static final String TAG = "TopOn";
    private boolean loaded;

    public interface Listener {
        void onReward();

        void onFailed(String msg);
    }

    public RewardVideoAd(Context context) {
        Log.i(TAG, "rewarded video for " + context.getPackageName());
    }

    public void load() {
        loaded = true;
        Log.i(TAG, "load");
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(Activity activity, Listener listener) {
        Log.i(TAG, "show ready=" + loaded);
        if (!loaded) {
            listener.onFailed("no ad loaded");
            return;
        }
        loaded = false;
        listener.onReward();
    }
}
