/*
 * Sends a text share to Weibo, creating and registering the Weibo API on first use and reusing it
 * afterwards, and every outcome reaches the game through GM.sendMessage. share() chooses between
 * registering first and sharing at once. shareMessage() builds the text message and installs a new
 * callback for it. The two getters expose the API and that callback so the activity result can be
 * routed to them.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.share.ShareBean;
import com.gm88.gmcore.GM;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Shares to Weibo; the result comes back through the activity's onActivityResult and answers 1201
 * or 1202.
 */
public class SDKShare {
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static SDKShare mInstance;
    /**
     * Null until the first share and again after a failed registration; non-null makes share()
     * skip registration.
     */
    private IWBAPI mWBAPI;
    /**
     * Replaced on every share, so it answers for the latest message.
     */
    private WbShareCallback wbShareCallback;

    public static SDKShare getInstance() {
        if (mInstance == null) {
            mInstance = new SDKShare();
        }
        return mInstance;
    }

    public IWBAPI getmWBAPI() {
        return mWBAPI;
    }

    public WbShareCallback getWbShareCallback() {
        return wbShareCallback;
    }

    /**
     * Weibo's SDK is ready only once its sign-in has answered, so the first share waits for it.
     */
    public void share(final Activity activity, final ShareBean shareBean) {
        if (mWBAPI != null) {
            shareMessage(activity, shareBean);
            return;
        }
        mWBAPI = WBAPIFactory.createWBAPI(activity);
        // Registration answers later through the listener; the app key comes from ConfigManager.
        mWBAPI.registerApp(activity, new AuthInfo(activity, ConfigManager.getInstance().getWeiboAppKey(), REDIRECT_URL, ""), new SdkListener() {
            @Override
            public void onInitSuccess() {
                // The share itself is posted to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareMessage(activity, shareBean);
                    }
                });
            }

            @Override
            public void onInitFailure(Exception e) {
                // Dropping the API makes the next share() create and register afresh; the error
                // text goes out with 1202.
                mWBAPI = null;
                GM.sendMessage(1202, e.getMessage());
            }
        });
    }

    private void shareMessage(Activity activity, ShareBean shareBean) {
        wbShareCallback = new WbShareCallback() {
            @Override
            public void onComplete() {
                GM.sendMessage(1201, "分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                GM.sendMessage(1202, uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                GM.sendMessage(1202, "取消分享");
            }
        };
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareBean.getMsg() + " " + shareBean.getUrl();
        message.textObject = textObject;
        mWBAPI.shareMessage(activity, message, false);
    }
}
