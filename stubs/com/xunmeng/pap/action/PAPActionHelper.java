/*
 * Stand-in for the Pinduoduo PAP SDK's events: each is written to the log under "PAPAction".
 */
package com.xunmeng.pap.action;

import android.util.Log;

public class PAPActionHelper {
    public static void onEventRegister(int type, boolean success) {
        Log.i("PAPAction", "onEventRegister " + type + " " + success);
    }

    public static void onEventOrderWay(int success, long amount, boolean report) {
        Log.i("PAPAction", "onEventOrderWay " + success + " " + amount);
    }
}
