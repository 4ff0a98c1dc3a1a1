/*
 * Reads the data plugins' switches and keys from the settings. ks, pdd and uc are each an object
 * with an on flag and app fields, while jrtt is a top-level boolean. Each getter looks up its
 * object again from the settings that ConfigManager caches.
 */
package com.game.dataplugin;

import com.game.sdk.reconstract.manager.ConfigManager;

import org.json.JSONObject;

/**
 * The data plugins' keys and switches from the settings file.
 */
public class BaseDataKeyInfo {
    private static BaseDataKeyInfo mInstance;

    public static BaseDataKeyInfo getInstance() {
        if (mInstance == null) {
            mInstance = new BaseDataKeyInfo();
        }
        return mInstance;
    }

    /**
     * A missing key, or one that is not an object, gives an empty object, so the getters return
     * false or an empty string instead of failing.
     */
    private JSONObject plugin(String name) {
        JSONObject plugin = ConfigManager.getInstance().getSettings().optJSONObject(name);
        return plugin == null ? new JSONObject() : plugin;
    }

    /**
     * Unlike the other plugins, jrtt is a plain boolean at the top level of the settings.
     */
    public boolean isHasJrtt() {
        return ConfigManager.getInstance().getSettings().optBoolean("jrtt");
    }

    public boolean isHasKS() {
        return plugin("ks").optBoolean("on");
    }

    public String getKSAppId() {
        return plugin("ks").optString("app_id");
    }

    public String getKSAppName() {
        return plugin("ks").optString("app_name");
    }

    public boolean isHasPDD() {
        return plugin("pdd").optBoolean("on");
    }

    public String getPDDAppId() {
        return plugin("pdd").optString("app_id");
    }

    public String getPDDAppSecret() {
        return plugin("pdd").optString("app_secret");
    }

    public boolean isHasUC() {
        return plugin("uc").optBoolean("on");
    }

    public String getUCAppId() {
        return plugin("uc").optString("app_id");
    }

    public String getUCAppName() {
        return plugin("uc").optString("app_name");
    }

    public String getUCAppChannel() {
        return plugin("uc").optString("app_channel");
    }
}
