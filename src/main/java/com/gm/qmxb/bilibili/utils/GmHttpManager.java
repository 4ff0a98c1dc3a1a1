/*
 * Fetches the game URL for a login token from the server's game_url action and hands it back as
 * plain strings.
 */
package com.gm.qmxb.bilibili.utils;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class GmHttpManager {

    public interface HttpRequestCallback2 {
        void onSucc(String url, String banPast);

        void onFail(String msg);
    }

    /**
     * Asks the server for the game URL of the token's user.
     */
    public static void doGetGameURL(String token, final HttpRequestCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        HttpProxy.request("game_url", params, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object info) {
                BaseResult result = (BaseResult) info;
                // Both fields are read with optString, so a missing one arrives as an empty string
                // instead of an error, and ban_past is passed on without being interpreted. On
                // failure only the server's message reaches the callback.
                callback.onSucc(result.data.optString("url"), result.data.optString("ban_past"));
            }

            @Override
            public void onFail(String errMsg) {
                callback.onFail(errMsg);
            }
        });
    }
}
