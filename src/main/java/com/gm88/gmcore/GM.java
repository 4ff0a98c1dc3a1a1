package com.gm88.gmcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.game.sdk.GMSDK;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.presenter.UserPresenter;

import java.util.Map;

/**
 * The SDK facade of the game: every result reaches the game's listener as a Message, what = code,
 * obj = text.
 */
public class GM {
    private static GmListener mListener;

    public static void setListener(GmListener listener) {
        mListener = listener;
    }

    /**
     * Answers the game on the main thread, after what the caller does next.
     */
    public static void sendMessage(final int what, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCallBack(Message.obtain(null, what, text));
                }
            }
        });
    }

    public static void init(Activity activity) {
        Platform.getInstance().init(activity);
        // the 100 answer logs in: here only the third-party start, once a process
        if (!GMSDK.isThirdSDKinited()) {
            GMSDK.initThirdSDK(activity.getApplication());
        }
        sendMessage(100, "初始化成功");
    }

    public static void login() {
        GMSDK.initThirdSDK(GMSDK.getApplication());
    }

    public static void logout() {
        UserPresenter.logoutAccount(Platform.getInstance().getContext());
    }

    public static void pay(Map<String, String> params) {
        Platform.getInstance().pay(params);
    }

    public static void onPause() {
        Platform.getInstance().onPause(null);
    }

    public static void onBackPressed() {
        Platform.getInstance().exit();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Platform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
