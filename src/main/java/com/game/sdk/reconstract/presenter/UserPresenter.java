package com.game.sdk.reconstract.presenter;

import android.content.Context;

import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.gm88.thirdskeleton.SDKUser;

public class UserPresenter {

    /**
     * Forgets the account on this device: the next login does not use its saved token.
     */
    public static void logoutAccount(Context context) {
        SharedPreferencesUtil.saveString("gm_token", "");
        UserModel.getInstance().setUser(null);
        SDKUser.getInstance().getUserInfo().setGmUserToken(null);
    }
}
