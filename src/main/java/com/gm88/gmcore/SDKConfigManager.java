/*
 * Lazily created process-wide instance whose getAppId reads the app id from ConfigManager on each
 * call.
 */
package com.gm88.gmcore;

import android.content.Context;

import com.game.sdk.reconstract.manager.ConfigManager;

public class SDKConfigManager {
    private static SDKConfigManager mInstance;

    public static SDKConfigManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKConfigManager();
        }
        return mInstance;
    }

    public String getAppId() {
        return ConfigManager.getInstance().getAppId();
    }
}
