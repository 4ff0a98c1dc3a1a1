/*
 * Starts the KS and UC data SDKs in the main activity and forwards registration, payment, role and
 * exit events to the KS, PDD and UC helpers. The wsy flags are read from the settings and are
 * false when missing.
 */
package com.game.sdk.reconstract.data;

import android.content.Context;

import com.game.dataplugin.channel.KSSDKUtils;
import com.game.dataplugin.channel.PDDUtils;
import com.game.dataplugin.channel.UCUtils;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.presenter.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the data plugins and hands each event on to KS, PDD and UC.
 */
public class PluginDataUtils {
    private static PluginDataUtils mInstance;

    public static PluginDataUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PluginDataUtils();
        }
        return mInstance;
    }

    public void initInMainActivity(Context context) {
        // Only KS and UC get a start call here; PDD gets none.
        KSSDKUtils.initKSInActivity(context);
        UCUtils.onLaunchApp();
    }

    public boolean isWsy() {
        return ConfigManager.getInstance().getSettings().optBoolean("wsy");
    }

    public boolean isWsyRed() {
        return ConfigManager.getInstance().getSettings().optBoolean("wsy_red");
    }

    /**
     * Platform.login calls this when the login answer's data has new set to true.
     */
    public void onRegister() {
        KSSDKUtils.onRegister();
        PDDUtils.onRegister();
        UCUtils.onRegister();
    }

    public void onPay(double amount, String productName) {
        KSSDKUtils.onPay(amount);
        // PDD is passed a true flag with the amount. The double is narrowed to float for PDD and
        // UC, so very large or very precise amounts can lose digits.
        PDDUtils.onPay(true, (float) amount);
        UCUtils.onPay((float) amount, productName);
    }

    public void createRole() {
        UCUtils.createRole();
    }

    public void overBeginnerGuide() {
        try {
            // Needs a logged-in user: with none, getUser() returns null and the call throws, which
            // this catch does not cover.
            KSSDKUtils.onEvent("over_beginner_guide", new JSONObject().put("uid", UserModel.getInstance().getUser().getUid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void roleLevel(int level) {
        UCUtils.roleLevel(level);
    }

    public void onExit() {
        UCUtils.onExit();
    }
}
