/*
 * Binds the player's WeChat account in two steps through one shared instance. goToBind asks the
 * WeChat app for authorisation with state "bind", and the code WeChat sends back must then be
 * passed to bind, which posts it to user/bind_wechat. On success the server's data becomes the
 * current User through UserModel.onAccountBinded, which also tells any bind listener. On failure
 * the server's message is toasted and the user is left unchanged.
 */
package com.game.sdk.reconstract.thirdlogin;

import android.content.Context;

import com.game.network.HttpProxy;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds WeChat to the account: WeChat's auth code, answered to the app's wxapi.WXEntryActivity, is
 * bound at the server.
 */
public class WechatLoginHelper {
    private static WechatLoginHelper mInstance;

    public static WechatLoginHelper getInstance() {
        if (mInstance == null) {
            mInstance = new WechatLoginHelper();
        }
        return mInstance;
    }

    /**
     * Builds a throwaway API object on the given context, without registering the app id, only to
     * ask whether WeChat is installed.
     */
    public static boolean isAppInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, ConfigManager.getInstance().getWeixinAppId(), false).isWXAppInstalled();
    }

    /**
     * Each call makes a new API object on the platform's context and registers it with the
     * configured app id.
     */
    public IWXAPI getApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(Platform.getInstance().getContext(), ConfigManager.getInstance().getWeixinAppId(), false);
        api.registerApp(ConfigManager.getInstance().getWeixinAppId());
        return api;
    }

    public void goToBind() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        getApi().sendReq(req);
    }

    public void bind(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        HttpProxy.request("user/bind_wechat", params, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object info) {
                UserModel.getInstance().onAccountBinded(new User(((BaseResult) info).data));
            }

            @Override
            public void onFail(String errMsg) {
                GlobalUtil.shortToast(errMsg);
            }
        });
    }
}
