/*
 * Stand-in for the Pinduoduo PAP SDK's start: written to the log.
 */
package com.xunmeng.pap.action;

import android.app.Application;
import android.util.Log;

public class PAPAction {
    public static void init(Application application, String appId, String appSecret) {
        Log.i("PAPAction", "init " + appId);
    }
}
