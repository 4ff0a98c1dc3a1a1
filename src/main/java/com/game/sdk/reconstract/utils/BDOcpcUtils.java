package com.game.sdk.reconstract.utils;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Baidu OCPC behind BDOcpcUtils: the attribution SDK is not here, so its start is
 * written to the log.
 */
public class BDOcpcUtils {
    public static void CheckAndInit(Application application) {
        Log.i("BDOcpcUtils", "init " + application.getPackageName());
    }
}
