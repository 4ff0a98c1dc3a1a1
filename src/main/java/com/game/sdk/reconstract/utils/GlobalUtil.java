/*
 * Static helpers that report the network type and show short toasts through the application
 * context.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.game.sdk.GMApplication;
import com.gm88.gmutils.ToastHelper;

public class GlobalUtil {

    /**
     * 0 without a connected network, else the connection's type + 1.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // With ConnectivityManager's constants, mobile (TYPE_MOBILE 0) gives 1 and Wi-Fi
        // (TYPE_WIFI 1) gives 2, which keeps 0 free for no connection.
        return info.getType() + 1;
    }

    public static void shortToast(String msg) {
        ToastHelper.toast(GMApplication.getInstance().getmContext(), msg);
    }
}
