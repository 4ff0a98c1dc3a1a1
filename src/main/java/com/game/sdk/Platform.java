/*
 * Carries out the game's account and payment calls and reports each outcome with GM.sendMessage
 * codes. login posts to the server, stores the user and token, records the real-name state, and on
 * a limit code shows a RealNameTipsDialog and may arm mPlayTimer. pay creates an order at the
 * server and hands it to Cashier. The other methods open SDK screens, answer bind queries, and
 * forward role events to the data plugins. Screens and dialogs use the activity given to init, so
 * init has to come first.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.IsBindedIdCardActivity;
import com.game.sdk.reconstract.ui.WebViewActivity;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.sdk.reconstract.ui.usercenter.UserCenterActivity;
import com.game.sdk.reconstract.ui.usercenter.UsercenterBindPhoneActivity;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKUser;
import com.pay.cashier.Cashier;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's core: login, pay, binds and the screens it opens; every result reaches the game
 * through GM.
 */
public class Platform {
    private static final String TAG = "Platform";
    private static Platform mInstance;
    /**
     * Null until init runs; getContext falls back to the application context then, but the screens
     * and dialogs opened here use this field directly.
     */
    private Activity mActivity;
    /** Ends the play time that a login's answer gives; stopped by the next login or a logout. */
    private final Handler mPlayTimer = new Handler(Looper.getMainLooper());

    public static Platform getInstance() {
        if (mInstance == null) {
            mInstance = new Platform();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public Context getContext() {
        return mActivity != null ? mActivity : GMApplication.getInstance().getmContext();
    }

    /**
     * The id is generated once and kept under gm_device_no, so every login from this install sends
     * the same device_no; an empty stored value counts as none.
     */
    public String requestdeviceNo() {
        String deviceNo = SharedPreferencesUtil.getString("gm_device_no");
        if (deviceNo.isEmpty()) {
            deviceNo = UUID.randomUUID().toString();
            SharedPreferencesUtil.saveString("gm_device_no", deviceNo);
        }
        return deviceNo;
    }

    /**
     * Logs in at the server: with auto, by the token kept from the last login, else (and after an
     * account switch) as the guest of this device. The answer may limit the play time: 1108, 1109
     * and 1112 keep the game shut, 1110, 1111 and 1113 let it start with a tip, and after 1110,
     * 1111, 1113 or 2102 the time's end shows 1112 (no ID card) or 1109, or logs in again for a
     * guest who has given an ID card since.
     */
    public void login(boolean auto) {
        // Cancels an earlier login's timer, so two play-time ends can never be pending at once.
        mPlayTimer.removeCallbacksAndMessages(null);
        Map<String, String> params = new HashMap<>();
        params.put("device_no", requestdeviceNo());
        params.put("caid", Config.getCaid());
        // A switch from the user center forces a guest login even when auto is set. The flag is
        // cleared on every call, so it affects only the next login.
        if (auto && !ConfigManager.getInstance().isSwitchFromUsercenter()) {
            params.put("token", SharedPreferencesUtil.getString("gm_token"));
        }
        ConfigManager.getInstance().setSwitchFromUsercenter(false);
        // Clearing the user first keeps HttpProxy.request from adding the old user's token. Until
        // the answer arrives, doQueryBindPhone and doQueryBindId report no user.
        UserModel.getInstance().setUser(null);
        HttpProxy.request("login", params, new HttpRequestCallback() {
            @Override
            public void onResult(BaseResult result) {
                int code = result.code;
                // 1108 to 1113: the play-time limits
                if (code != 0 && code != RealNameTipsDialog._REALNAME_TIP && (code < 1108 || code > 1113)) {
                    // Any other code, including -1 for a network failure, reaches the game as 201
                    // with the server's message, and nothing is stored.
                    GM.sendMessage(201, result.msg);
                    return;
                }
                // Reached for 0, for the tip code and for 1108 to 1113. The user and token are
                // stored even for the codes that keep the game shut.
                User user = new User(result.data);
                SharedPreferencesUtil.saveString("gm_token", user.token);
                UserModel.getInstance().setUser(user);
                SDKUser.getInstance().getUserInfo().setGmUserToken(user.token);
                // The answer's new flag is reported to the data plugins as a registration.
                if (result.data.optBoolean("new")) {
                    PluginDataUtils.getInstance().onRegister();
                }
                UserCenterManager.doRealNameInfo(result);
                // Minutes, since startPlayTimer multiplies it by 60000; 30 gives 1,800,000 ms. A
                // missing value gives 0, so the timer fires on the looper's next turn.
                int remainTime = result.data.optInt("remain_time");
                switch (code) {
                    case 0:
                        break;
                    // Returns without doSomething, so the game is not sent 200 from here; only the
                    // timer and the dialog follow.
                    case RealNameTipsDialog._REALNAME_TIP:
                        startPlayTimer(remainTime);
                        new RealNameTipsDialog(mActivity, 0, RealNameTipsDialog._REALNAME_TIP, result).show();
                        return;
                    // These three return before doSomething and start no timer, so the game gets
                    // no 200 and the dialog is all the player sees.
                    case RealNameTipsDialog._REALNAME_TIME_8_22:
                    case RealNameTipsDialog._REALNAME_TIME_OUT:
                    case RealNameTipsDialog._REALNAME_TIME_MORE_ONE_HOURS:
                        showTip(code, remainTime, result);
                        return;
                    default:
                        // 1110, 1111, 1113: the game starts with the tip
                        startPlayTimer(remainTime);
                        showTip(code, remainTime, result);
                }
                // Reached only for code 0 and for the default branch.
                doSomething(0);
            }
        });
    }

    /**
     * The dialog gets the remaining minutes, and its error text is the server's message.
     */
    private void showTip(int code, int remainTime, BaseResult result) {
        RealNameTipsDialog dialog = new RealNameTipsDialog(mActivity, remainTime, code, result);
        dialog.setRealNameErrorMsg(result.msg);
        dialog.show();
    }

    private void startPlayTimer(int minutes) {
        // Captured when the timer starts: true if the user had no ID card then, so the callback
        // can compare it with the state at the end of the time.
        final boolean guest = UserModel.getInstance().isNeedBindIdCardInfo();
        // The long factor avoids int overflow: 40000 minutes would be 2,400,000,000 ms, more than
        // an int holds.
        mPlayTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean noIdCard = UserModel.getInstance().isNeedBindIdCardInfo();
                if (guest && !noIdCard) {
                    // a card given during a guest's time: the server's answer for it applies
                    login(true);
                    return;
                }
                // The cast to String picks the constructor overload that takes a String rather
                // than a BaseResult.
                new RealNameTipsDialog(mActivity, 0, noIdCard ? RealNameTipsDialog._REALNAME_TIME_MORE_ONE_HOURS
                        : RealNameTipsDialog._REALNAME_TIME_OUT, (String) null).show();
            }
        }, minutes * 60000L);
    }

    /**
     * 0 finishes a login: the game gets 200 and the float window shows.
     */
    public static void doSomething(int type) {
        // Any type other than 0 does nothing.
        if (type == 0) {
            GM.sendMessage(200, "登录成功");
            // The float window shows only when a user is set; login sets one before it calls this.
            getInstance().floatResume(getInstance().mActivity);
        }
    }

    public void logout() {
        // Cancelling the timer keeps a pending time-end dialog from appearing after logout.
        // gm_token stays stored, so a later auto login can still use it.
        mPlayTimer.removeCallbacksAndMessages(null);
        UserModel.getInstance().setUser(null);
        GM.sendMessage(300, "账号已退出");
    }

    public void pay(final Map<String, String> params) {
        // productPrice is copied into amount for the server, and must parse as a double, since the
        // paid branch calls parseDouble on it.
        final String price = params.get("productPrice");
        params.put("amount", price);
        HttpProxy.request("pay/order", params, new HttpRequestCallback() {
            @Override
            public void onResult(BaseResult result) {
                switch (result.code) {
                    case 0:
                        // order_id comes from the answer's data and is empty when the server sends
                        // none.
                        Cashier.pay(mActivity, result.data.optString("order_id"), price, new Cashier.Callback() {
                            @Override
                            public void onResult(int answer) {
                                if (answer == Cashier.PAID) {
                                    // The data plugins get the payment before the game is sent
                                    // 400.
                                    PluginDataUtils.getInstance().onPay(Double.parseDouble(price), params.get("productName"));
                                    GM.sendMessage(400, "支付成功");
                                } else if (answer == Cashier.CANCELLED) {
                                    GM.sendMessage(402, "取消支付");
                                } else {
                                    GM.sendMessage(401, "支付失败");
                                }
                            }
                        });
                        break;
                    // For these real-name and spending-limit codes, only a dialog built with the
                    // server's can_pay value is shown; the game gets no pay message.
                    case RealNameTipsDialog._REALNAME_NOT:
                    case RealNameTipsDialog._REALNAME_AGE_LESS_8:
                    case RealNameTipsDialog._REALNAME_MONEY_ALL_LESS_200:
                    case RealNameTipsDialog._REALNAME_MONEY_ONCE_MORE_50:
                    case RealNameTipsDialog._REALNAME_MONEY_ALL_LESS_400:
                    case RealNameTipsDialog._REALNAME_MONEY_ONCE_MORE_100:
                        new RealNameTipsDialog(mActivity, 0, result.code, result.data.optString("can_pay")).show();
                        break;
                    default:
                        // Any other code, including -1 for a network failure, reaches the game as
                        // 401 with the server's message.
                        GM.sendMessage(401, result.msg);
                }
            }
        });
    }

    public void showBindPhone() {
        mActivity.startActivity(new Intent(mActivity, UsercenterBindPhoneActivity.class));
    }

    public void showBindId() {
        // a real-named player sees the card bound, as in the profile
        boolean bound = !UserModel.getInstance().isNeedBindIdCardInfo();
        mActivity.startActivity(new Intent(mActivity, bound ? IsBindedIdCardActivity.class : BindIdCardActivity.class));
    }

    public void doQueryBindPhone() {
        User user = UserModel.getInstance().getUser();
        // 1005 means no user, 1004 means no phone bound, and 1003 means a phone is bound.
        GM.sendMessage(user == null ? 1005 : user.phone.isEmpty() ? 1004 : 1003, "");
    }

    public void doQueryBindId() {
        User user = UserModel.getInstance().getUser();
        // 1105 means no user, 1104 means no ID number, and 1103 means one is on record.
        GM.sendMessage(user == null ? 1105 : user.idNo.isEmpty() ? 1104 : 1103, "");
    }

    public void showUserCenter(Activity activity) {
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }

    public void openCustomer(Activity activity) {
        // Opens the settings' customer_url in the SDK's web view, started from the activity given
        // to init.
        doOpenURLbyWebView(ConfigManager.getInstance().getCustomerUrl());
    }

    public void doOpenURLbyWebView(String url) {
        mActivity.startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("url", url));
    }

    public void creatRole() {
        PluginDataUtils.getInstance().createRole();
        Thinking.track("create_role");
    }

    public void overBeginnerGuide() {
        PluginDataUtils.getInstance().overBeginnerGuide();
        Thinking.track("over_beginner_guide");
    }

    public void updateRole(String roleLevel, String roleName, String roleServer, String roleId, String serverName) {
        // roleLevel must be a decimal integer string; anything else throws NumberFormatException
        // before the event is tracked.
        PluginDataUtils.getInstance().roleLevel(Integer.parseInt(roleLevel));
        // All role fields are joined into one event string.
        Thinking.track("update_role level=" + roleLevel + " name=" + roleName + " server=" + roleServer + " id=" + roleId + " serverName=" + serverName);
    }

    public void onPause(Activity activity) {
        // Only hides the window; floatResume shows it again when a user is logged in.
        FloatWindow.hide();
    }

    public void floatResume(Activity activity) {
        if (UserModel.getInstance().getUser() != null) {
            FloatWindow.show(activity);
        }
    }

    public void exit() {
        // Tears down the float window and the plugins without a message to the game, while exitApp
        // only sends 500.
        FloatWindow.destroy();
        PluginDataUtils.getInstance().onExit();
    }

    public void exitApp() {
        GM.sendMessage(500, "退出游戏");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the result; a first grant value of 0 counts as granted, and an empty array
        // counts as not granted.
        Log.d(TAG, "permission result " + requestCode + " granted " + (grantResults.length > 0 && grantResults[0] == 0));
    }
}
