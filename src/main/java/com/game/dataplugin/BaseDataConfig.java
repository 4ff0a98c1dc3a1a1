/*
 * Answers whether a named third-party data SDK is listed in the settings' access_third_sdk array,
 * through a lazily created singleton.
 */
package com.game.dataplugin;

import com.game.sdk.reconstract.manager.ConfigManager;

import org.json.JSONArray;

/**
 * Which third-party data SDKs the settings let the app start.
 */
public class BaseDataConfig {
    private static BaseDataConfig mInstance;

    public static BaseDataConfig getInstance() {
        if (mInstance == null) {
            mInstance = new BaseDataConfig();
        }
        return mInstance;
    }

    public boolean isAccessThirdSdk(String name) {
        JSONArray sdks = ConfigManager.getInstance().getSettings().optJSONArray("access_third_sdk");
        // When the array is missing, sdks is null and the loop never runs, so the answer is false;
        // matching is exact and case-sensitive.
        for (int i = 0; sdks != null && i < sdks.length(); i++) {
            if (name.equals(sdks.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
