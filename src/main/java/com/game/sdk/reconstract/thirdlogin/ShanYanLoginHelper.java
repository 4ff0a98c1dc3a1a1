package com.game.sdk.reconstract.thirdlogin;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the ShanYan one-tap login behind ShanYanLoginHelper: the SDK is not here, so its
 * start is written to the log.
 */
public class ShanYanLoginHelper {
    private static ShanYanLoginHelper mInstance;

    public static ShanYanLoginHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ShanYanLoginHelper();
        }
        return mInstance;
    }

    public void initShanyan(Application application) {
        Log.i("ShanYanLoginHelper", "init " + application.getPackageName());
    }
}
