/*
 * Sends profile changes to the server and replaces the stored user when the server accepts them,
 * then passes the answer on to the caller's callback. It also records the real-name state from a
 * server answer.
 */
package com.game.sdk.reconstract.manager;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;

import java.util.HashMap;
import java.util.Map;

public class UserCenterManager {

    /**
     * Changes the user's profile at the server; empty fields keep their value there.
     */
    public static void requestChangeUserInfo(final HttpRequestCallback callback, String nick, String sex, String birthday, String intro) {
        Map<String, String> params = new HashMap<>();
        // Null arguments are sent as empty values by HttpProxy.
        params.put("nick", nick);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("intro", intro);
        HttpProxy.request("user/update", params, new HttpRequestCallback() {
            @Override
            public void onResult(BaseResult result) {
                if (result.code == 0) {
                    // A new User is built from the answer and replaces the stored user. Fields
                    // missing from the data become empty, including the token that later requests
                    // send.
                    UserModel.getInstance().setUser(new User(result.data));
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Takes the real-name state from a login or bind answer.
     */
    public static void doRealNameInfo(BaseResult baseResult) {
        // Real-named means a non-empty id_no; an answer without id_no, or with "" there, sets the
        // state to false.
        ConfigManager.getInstance().getRealNameInfoEntity().setRealname(!baseResult.data.optString("id_no").isEmpty());
    }
}
