/*
 * Loads the SDK's settings lazily from the app's assets through the context in GMApplication, and
 * caches the parsed object for the process. The getters read single keys and give an empty string
 * or false when a key is missing. The manager also holds the flag that marks a switch from the
 * user center, and the player's real-name state.
 */
package com.game.sdk.reconstract.manager;

import android.content.Context;

import com.game.sdk.GMApplication;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * SDK settings, read once from assets/gm_config.json.
 */
public class ConfigManager {
    private static ConfigManager mInstance;
    private JSONObject settings;
    private boolean switchFromUsercenter = false;
    private final RealNameInfoEntity realNameInfoEntity = new RealNameInfoEntity();

    public static ConfigManager getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigManager();
        }
        return mInstance;
    }

    /**
     * Needs GMApplication's context to be set first. Any failure, including a missing context or
     * file, caches an empty object that is never reloaded, so every setting then reads as empty
     * for the rest of the process.
     */
    public JSONObject getSettings() {
        if (settings == null) {
            try {
                InputStream in = GMApplication.getInstance().getmContext().getAssets().open("gm_config.json");
                // The \A delimiter reads the whole file as one token; an empty file makes next()
                // throw, which is handled like any other failure.
                settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
            } catch (Exception e) {
                settings = new JSONObject();
            }
        }
        return settings;
    }

    public String getAppId() {
        return getSettings().optString("app_id");
    }

    public String getApiKey(Context context) {
        return getSettings().optString("api_key");
    }

    public String getBaseUrl() {
        return getSettings().optString("base_url");
    }

    public String getWeixinAppId() {
        return getSettings().optString("weixin_app_id");
    }

    public boolean isHasWeixinAppID() {
        // WeChat counts as configured whenever weixin_app_id is a non-empty string.
        return !getWeixinAppId().isEmpty();
    }

    public String getWeiboAppKey() {
        return getSettings().optString("weibo_app_key");
    }

    public String getCustomerUrl() {
        return getSettings().optString("customer_url");
    }

    public boolean isSwitchFromUsercenter() {
        return switchFromUsercenter;
    }

    public void setSwitchFromUsercenter(boolean switchFromUsercenter) {
        // Set when the player switches account from the user center; Platform.login reads it and
        // always resets it to false.
        this.switchFromUsercenter = switchFromUsercenter;
    }

    public RealNameInfoEntity getRealNameInfoEntity() {
        return realNameInfoEntity;
    }

    /**
     * Filled by UserCenterManager.doRealNameInfo from each login answer.
     */
    public static class RealNameInfoEntity {
        private boolean realname;

        public boolean isRealname() {
            return realname;
        }

        public void setRealname(boolean realname) {
            this.realname = realname;
        }
    }
}
