/*
 * Hosts an Egret native game runtime inside one activity and connects it to the GM SDK for login,
 * payment, binding, sharing, ads and tracking. On start it shows a launch screen with a login
 * button and registers an SDK listener; code 200 from that listener fetches a game URL, and
 * reload() builds a fresh runtime, registers every bridge handler on it, loads the URL and swaps
 * the content view to it. The game calls native code through the named interfaces in
 * setExternalInterfaces, and results come back either directly or through later listener codes
 * that call a matching "...Done" function in the game. The runtime instance, the current game URL
 * and the loading dialog are activity fields shared by all of these paths, and each reload
 * replaces the runtime.
 */
package com.obtarix.shhc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.game.dataplugin.BaseDataKeyInfo;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.ad.ADMix;
import com.game.sdk.reconstract.ad.adchannel.ADTopOn;
import com.game.sdk.reconstract.manager.MinigameManager;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.share.ShareBean;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.game.sdk.reconstract.utils.Thinking;
import com.gm.qmxb.bilibili.httputils.HttpUtil;
import com.gm.qmxb.bilibili.loadview.CustomProgressDialog;
import com.gm.qmxb.bilibili.loadview.DoRestart;
import com.gm.qmxb.bilibili.utils.BitMapUtil;
import com.gm.qmxb.bilibili.utils.GmHttpManager;
import com.gm.qmxb.bilibili.utils.SaveImageUtil;
import com.gm.qmxb.bilibili.utils.Utils;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.thirdskeleton.SDKShare;
import com.gm88.thirdskeleton.SDKUser;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    /**
     * Set from the server response in getGameUrlAndLoading and in the empty-urlAdd path of
     * doReload; doGetToken reads the token from it and doReload appends extra query text to it.
     */
    private String mGameUrl;
    /**
     * At most one loading dialog is kept: showLoading cancels any previous one before creating a
     * new one, and doCancelLoading closes it once the game reports it has loaded.
     */
    private CustomProgressDialog dialog;
    /**
     * Index into the candidate URL array that checkUrl is trying; kept in a field so the async
     * callback reads the current index, and reset to 0 by the dialog's restart action.
     */
    private int position = 0;
    /**
     * Re-inflated on every initEgret call, so each login attempt shows a fresh launch screen.
     */
    private View launchScreenView;
    /**
     * Null until the first reload; after that it is replaced on every reload, and callbacks that
     * may fire before any game was loaded check for null first.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint toast.
     */
    private long mExitTime;     //监听用户是否在2000毫秒内再次点击了退出按钮
    /**
     * Re-bound each time showLoadingView inflates a new layout; listener codes 201 and 202 make it
     * visible and a click hides it again.
     */
    private TextView mIvLogin;  //登录按钮

    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler uses
     * the main looper and setContentView runs on the UI thread, one message-loop pass after the
     * message is sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from initEgret and shows the launch screen with the login button.
            if (msg.what == 1) {
                setContentView(launchScreenView);
            } else {
                // Any other value, in practice 2 from reload, shows the game runtime's root
                // layout; nativeAndroid must already be set when this message arrives.
                setContentView(nativeAndroid.getRootFrameLayout());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The launch screen is built before init() so mIvLogin exists before any SDK callback
        // (codes 201/202) tries to show it.
        initEgret();
        init();
    }

    //初始化广告
    private void initAd() {
        // Called only from doCancelLoading, so ad setup starts after the game has finished
        // loading.
        ADMix.initMainActivity(this);
    }

    private void init() {
        // A network type of 0 counts as offline: the method returns before the listener is set and
        // before GM.init, so no SDK callbacks arrive and nothing in this class retries.
        if (GlobalUtil.getNetworkType(this) == 0) {
            ToastHelper.toast(this, "当前无网络, 请检查网络设置");
            return;
        }
        //GM SDK回调监听
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message message) {
                // Codes not listed below are ignored because the switch has no default branch.
                switch (message.what) {
                    case 100:
                        GM.login();
                        break;
                    case 201:
                    case 202:
                        // The view is changed inside runOnUiThread because the callback thread is
                        // not guaranteed to be the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvLogin.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case 200:
                        // Opens a loading dialog with picture name "0", then fetches the game URL,
                        // which leads to reload() on success.
                        showLoading("0");
                        getGameUrlAndLoading();
                        break;
                    case 500:
                        finish();
                        break;
                    case 300:
                        // Rebuilds the launch screen and switches back to it before logging in
                        // again; the old runtime is only exited when the next reload creates a new
                        // one.
                        initEgret();
                        GM.login();
                        break;
                    //广告展示回调
                    case 701:
                    case 702:
                        // Both codes forward message.obj unchanged as the doAdShowDone argument;
                        // obj must be a String or the cast throws.
                        String obj = (String) message.obj;
                        SDKLog.d(TAG, "message :  " + obj);
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doAdShowDone", obj);
                        }
                        break;
                    //支付回调
                    case 402:
                        // Payment failure and cancel only show a toast; nothing is sent back to
                        // the game for these codes.
                        GlobalUtil.shortToast("取消支付");
                        break;
                    case 401:
                        GlobalUtil.shortToast("支付失败");
                        break;
                    // Codes 1001/1002 answer doBindPhone with "1"/"0", and 1003–1005 answer
                    // doQueryPhone with "1", "0" or "-1"; codes 1101–1105 follow the same pattern
                    // for the ID binding calls.
                    case 1001:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doBindPhoneDone", "1");
                        }
                        break;
                    case 1002:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doBindPhoneDone", "0");
                        }
                        break;
                    case 1003:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doQueryPhoneDone", "1");
                        }
                        break;
                    case 1004:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doQueryPhoneDone", "0");
                        }
                        break;
                    case 1005:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doQueryPhoneDone", "-1");
                        }
                        break;
                    case 1101:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doBindIdDone", "1");
                        }
                        break;
                    case 1102:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doBindIdDone", "0");
                        }
                        break;
                    case 1103:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doQueryIdDone", "1");
                        }
                        break;
                    case 1104:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doQueryIdDone", "0");
                        }
                        break;
                    case 1105:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doQueryIdDone", "-1");
                        }
                        break;
                    // Share results (1201/1202) and image-save results (1301/1302) are reported to
                    // the game as "1" for success and "0" for failure.
                    case 1201:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doShareDone", "1");
                            Log.i(TAG, "分享微博成功");
                        }
                        break;
                    case 1202:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doShareDone", "0");
                            Log.i(TAG, "分享微博失败");
                        }
                        break;
                    case 1301:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doImageSaveDone", "1");
                            Log.i(TAG, "保存图片成功");
                        }
                        break;
                    case 1302:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doImageSaveDone", "0");
                            Log.i(TAG, "保存图片失败");
                        }
                        break;
                }
            }
        });
        // Starts the SDK; the following login, URL fetch and game load are all driven by the
        // listener codes above.
        GM.init(this);
    }

    private void getGameUrlAndLoading() {
        // Reached from listener code 200 and from the loading dialog's restart action, so the SDK
        // user info should already hold the logged-in user's token.
        String token = SDKUser.getInstance().getUserInfo().getGmUserToken();
        GmHttpManager.doGetGameURL(token, new GmHttpManager.HttpRequestCallback2() {
            @Override
            public void onSucc(final String url, String banPast) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw URL is stored before the try block, so if reading the app id
                        // throws, the catch branch still reloads the URL without the gameId
                        // parameter.
                        mGameUrl = url;
                        try {
                            String appId = SDKConfigManager.getInstance(getApplicationContext()).getAppId();

                            // Joined with "&", so a URL that already has a query string gets one
                            // more parameter; for example "…?accessToken=ab&x=1" with app id 7
                            // becomes "…?accessToken=ab&x=1&gameId=7".
                            mGameUrl = mGameUrl + "&" + "gameId=" + appId;
                            reload(mGameUrl);
                        } catch (Exception e) {
                            reload(mGameUrl);
                        }
                    }
                });


            }

            @Override
            public void onFail(final String msg) {
                // On failure only a toast is shown; the loading dialog stays open and its restart
                // action can run this fetch again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.toast(MainActivity.this, msg);
                    }
                });
            }
        });
    }

    //试着链接其他URL
    private void checkUrl(final String[] data, int pos) {
        // Tries data[0] first and, if that check fails, data[1]; a failure at index 1 or higher
        // shows the dialog's reload button. For example, with ["a","b"], "a" failing leads to
        // checking "b", and "b" failing calls showReLoad. An empty entry starts no check, so no
        // callback ever fires for it.
        position = pos;
        if (!data[position].isEmpty()) {
            HttpUtil.checkUrl(data[position], new HttpUtil.UrlCheckCallback() {
                @Override
                public void Succ() {
                    // A successful check only logs the URL; loading is not started from here.
                    SDKLog.e(TAG, "checkUrl Succ" + data[position]);
                }

                @Override
                public void Failed() {
                    SDKLog.e(TAG, "checkUrl Failed" + data[position]);
                    if (position < 1) {
                        checkUrl(data, position + 1);
                    } else {
                        // dialog must be non-null here, meaning showLoading has already run.
                        dialog.showReLoad();
                    }
                }
            });
        }

    }


    private void showLoading(final String picname) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels any earlier dialog so two loading dialogs never stack.
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
                // The restart action resets the URL index and fetches the game URL again with the
                // same token flow.
                dialog = new CustomProgressDialog(MainActivity.this, picname, new DoRestart() {
                    @Override
                    public void doRes() {
                        position = 0;
                        getGameUrlAndLoading();
                    }
                });
                dialog.show();
            }
        });

    }


    private void initEgret() {
        // Rebuilds the launch views, then queues message 1 so the content view switches to them on
        // the handler's next pass.
        showLoadingView();
        handler.sendEmptyMessage(1);
    }

    private void reload(String url) {
        // The previous runtime is exited before a new one is created, so only one game instance
        // runs at a time.
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }

        // A new runtime object is created on every reload, which is why all bridge handlers are
        // registered again below.
        nativeAndroid = new EgretNativeAndroid(this);
        // If the OpenGL ES check fails, only a toast is shown: no handlers are registered, no URL
        // is loaded and the content view is not switched.
        if (nativeAndroid.checkGlEsVersion()) {
            nativeAndroid.config.showFPS = false;
            nativeAndroid.config.fpsLogTime = 0;
            nativeAndroid.config.disableNativeRender = true;
            nativeAndroid.config.clearCache = false;
            nativeAndroid.config.loadingTimeout = 0;

            // Handlers are attached to this new instance before the URL is loaded and before the
            // view switch is queued.
            setExternalInterfaces();
            initGame(url);
            // Message 2 switches the content view from the launch screen to the runtime's root
            // layout.
            handler.sendEmptyMessage(2);
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
        }
    }

    private void initGame(final String url) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs inside runOnUiThread, which executes at once when the caller is already on
                // the UI thread. A failed initialize only shows a toast, and the view switch
                // queued by reload still happens.
                if (!nativeAndroid.initialize(url)) {
                    Toast.makeText(MainActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showLoadingView() {
        // Inflated without a parent; mIvLogin is re-bound to the new layout, so older references
        // to the previous button are no longer updated.
        launchScreenView = LayoutInflater.from(this).inflate(R.layout.only_loading, null);
        mIvLogin = launchScreenView.findViewById(R.id.iv_game_login);
        ImageView mIvBg = launchScreenView.findViewById(R.id.iv_game_bg);
        int bitmapY;
        // The offset is cached in the BitMapUtil singleton, with Integer.MAX_VALUE meaning it has
        // not been computed yet; it is computed once with Utils.scrollTo and reused on later
        // launch screens.
        if (BitMapUtil.getInstance().getBitmapY() != Integer.MAX_VALUE) {
            bitmapY = BitMapUtil.getInstance().getBitmapY();
        } else {
            bitmapY = Utils.scrollTo(this);
            BitMapUtil.getInstance().setBitmapY(bitmapY);
        }

        // The shifted background is decoded and cropped only once per process and then reused from
        // the same cache.
        if (BitMapUtil.getInstance().getBitmap() == null) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mhfzd_loading, option);

            // Uses -bitmapY as the top row and keeps the full bottom edge, because y plus height
            // equals the source height. For this to work, bitmapY must be 0 or negative. Example:
            // source height 1000 and bitmapY -50 give rows 50 to 999, a bitmap 950 pixels tall. A
            // positive bitmapY gives a negative y, which createBitmap rejects with an
            // IllegalArgumentException.
            Bitmap shiftedBitmap = Bitmap.createBitmap(sourceBitmap, 0, -bitmapY, sourceBitmap.getWidth(), sourceBitmap.getHeight() + bitmapY);
            BitMapUtil.getInstance().setBitmap(shiftedBitmap);
        }

        BitmapDrawable bd = new BitmapDrawable(BitMapUtil.getInstance().getBitmap());
        mIvBg.setImageDrawable(bd);
        //CENTER_CROP配合Bitmap的Y位移
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clicks are throttled by OnMultiClickListener; an accepted click hides the button and
        // starts SDK login, whose result comes back through the listener codes.
        mIvLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mIvLogin.setVisibility(View.GONE);
                GM.login();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The try only covers the runtime calls, so an exception there does not stop the SDK and
        // AppLog pause calls that follow.
        try {
            if (nativeAndroid != null) {
                // The runtime is paused first, and then the game's "onPause" function is called.
                nativeAndroid.pause();
                //调用js方法名，和传递的值
                nativeAndroid.callExternalInterface("onPause", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GM.onPause();
        Platform.getInstance().onPause(this);
        // AppLog pause/resume tracking runs only when BaseDataKeyInfo reports it is enabled;
        // onResume checks the same flag.
        if (BaseDataKeyInfo.getInstance().isHasJrtt()){
            AppLog.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (nativeAndroid != null) {
                // Mirrors onPause: the runtime is resumed first, then the game's "onResume"
                // function is called.
                nativeAndroid.resume();
                nativeAndroid.callExternalInterface("onResume", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Platform.getInstance().floatResume(this);
        if (BaseDataKeyInfo.getInstance().isHasJrtt()) {
            AppLog.onResume(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive fullscreen is applied again every time the window regains focus, for example
        // after a dialog or another app covered it.
        if (hasFocus) {
            hideWindow();
        }
    }

    private void setExternalInterfaces() {
        // 添加错误回调接口
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String error;
                try {
                    JSONObject obj = new JSONObject(message);
                    error = obj.getString("error");
                    SDKLog.e(TAG, error);
                } catch (JSONException e) {
                    SDKLog.e(TAG, "onError message failed to analyze");
                    return;
                }
                SDKLog.e(TAG, "Native get onError message: " + message);
            }
        });
        // 添加支付回调接口
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Required keys are productId, productName, productPrice, roleId, roleName,
                // zoneId, zoneName and gameReceipts. If any is missing, the JSONException handler
                // only prints the stack trace and no payment starts. Count, coin rate and
                // description are fixed values here, and the outcome comes back through listener
                // codes 401/402.
                SDKLog.d(TAG, "doPay :  " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message); //解析字符串类型的Json对象
                    Map<String, String> params = new HashMap<>();
                    params.put("productId", jsonObject.getString("productId"));
                    params.put("productName", jsonObject.getString("productName"));
                    params.put("productPrice", jsonObject.getString("productPrice"));
                    params.put("productCount", "1");
                    params.put("productDesc", jsonObject.getString("productName"));
                    params.put("coinName", "灵玉");
                    params.put("coinRate", "1");
                    params.put("roleId", jsonObject.getString("roleId"));
                    params.put("roleName", jsonObject.getString("roleName"));
                    params.put("roleGrade", "");
                    params.put("roleBalance", "");
                    params.put("vipLevel", "");
                    params.put("partyName", "");
                    params.put("zoneId", jsonObject.getString("zoneId"));
                    params.put("zoneName", jsonObject.getString("zoneName"));
                    params.put("gameReceipts", jsonObject.getString("gameReceipts"));
                    GM.pay(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //保存图片到相册
        nativeAndroid.setExternalInterface("doImageSave", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                SDKLog.d(TAG, "doImageSave :  " + message);
                try {
                    // picUrl and picName are required, while picTitle and picDesc default to "".
                    // Without storage permission, it asks for permission and replies "0" right
                    // away; with permission, nothing is sent from here, and doImageSaveDone is
                    // otherwise sent only by listener codes 1301/1302.
                    JSONObject jsonObject = new JSONObject(message); //解析字符串类型的Json对象
                    String picUrl = jsonObject.getString("picUrl");
                    String picName = jsonObject.getString("picName");
                    String picTitle = jsonObject.has("picTitle") ? jsonObject.getString("picTitle") : "";
                    String picDesc = jsonObject.has("picDesc") ? jsonObject.getString("picDesc") : "";

                    SaveImageUtil imageUtil = new SaveImageUtil();
                    boolean haveSavePermission = imageUtil.checkSavePermission(MainActivity.this);
                    if (!haveSavePermission) {
                        imageUtil.requestPermissions(MainActivity.this);
                        GlobalUtil.shortToast("请先允许权访问设备权限才可以进行图片保存");
                        nativeAndroid.callExternalInterface("doImageSaveDone", "0");
                    } else {
                        SDKLog.d(TAG, "picName :  " + picName);
                        imageUtil.saveImageToGallery(MainActivity.this,picUrl,picName,picTitle,picDesc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //添加游戏埋点
        nativeAndroid.setExternalInterface("doSpot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                SDKLog.d(TAG, "spot :  " + message);
                try {
                    // "extra" is a JSON object stored as a string, so it is parsed again for each
                    // field. roleName, roleServer and roleLevel are required, while roleId
                    // defaults to "". serverName is read from roleServer as well, so it always
                    // equals roleServer.
                    JSONObject jsonObject = new JSONObject(message); //解析字符串类型的Json对象
                    String roleName = new JSONObject(jsonObject.getString("extra")).getString("roleName");
                    String roleServer = new JSONObject(jsonObject.getString("extra")).getString("roleServer");
                    String roleLevel = new JSONObject(jsonObject.getString("extra")).getString("roleLevel");
                    String roleId = new JSONObject(jsonObject.getString("extra")).has("roleId") ? new JSONObject(jsonObject.getString("extra")).getString("roleId") : "";
                    String serverName = new JSONObject(jsonObject.getString("extra")).has("roleServer") ? new JSONObject(jsonObject.getString("extra")).getString("roleServer") : "";
                    // spotType "1" records role creation plus a tracking event, "2" marks the end
                    // of the beginner guide, and "3" updates role info; any other value does
                    // nothing.
                    String spotType = jsonObject.getString("spotType");
                    switch (spotType) {
                        case "1":
                            Platform.getInstance().creatRole();
                            // The event id is a fixed prefix, the server name and the uid joined
                            // by "_"; for server "s1" and uid "42" it ends in "_s1_42".
                            String gm88Gid = "gm88_" + serverName + "_" + UserModel.getInstance().getUser().getUid();
                            Map<String, String> eventMap = new HashMap<>();
                            eventMap.put("param5", gm88Gid);
                            eventMap.put("param6", UserModel.getInstance().getUser().getUid());
                            Tracking.setEvent("event_1", eventMap);
                            break;
                        case "2":
                            Platform.getInstance().overBeginnerGuide();
                            break;
                        case "3":
                            Platform.getInstance().updateRole(roleLevel, roleName, roleServer, roleId, serverName);
                            break;
                        default:
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // 添加分享的接口
        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "share: " + message);

                try {
                    // Both share_targeturl and share_msg are required; if either is missing, no
                    // share starts and the game gets no reply.
                    JSONObject jsonObject = new JSONObject(message); //解析字符串类型的Json对象
                    String url = jsonObject.getString("share_targeturl");
                    String msg = jsonObject.getString("share_msg");
                    ShareBean shareBean = new ShareBean();
                    shareBean.setUrl(url);
                    shareBean.setMsg(msg);
                    SDKShare.getInstance().share(MainActivity.this, shareBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 获取游戏中的token
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doGetToken ");
                String regex = "accessToken=";
                // Takes the text after the first "accessToken=" up to the next "&". For example,
                // "…?accessToken=ab12&gameId=7" yields "ab12", and a token at the very end of the
                // URL is taken whole. mGameUrl must be set and must contain "accessToken=",
                // otherwise index [1] throws ArrayIndexOutOfBoundsException, which is not caught
                // here. Only the bare token string is sent back to the game.
                String token = mGameUrl.split(regex)[1].split("&")[0];
                JSONObject jo = new JSONObject();
                try {
                    jo.put("accessToken", token);
                    jo.put("uid", UserModel.getInstance().getUser().getUid());
                    //把token发回给HTML
                    nativeAndroid.callExternalInterface("doGetTokenDone", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 游戏加载完成后取消loading画面
        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doCancelLoading ");
                // Waits 500 ms before closing the loading dialog and starting ad setup and
                // preloading. The Handler created here uses the looper of the thread that runs
                // this callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.cancel();
                        initAd();//游戏加载完成后开始加载广告
                        ADTopOn.getInstance().preLoadAds();
                    }
                }, 500);

            }
        });
        //绑定手机号
        nativeAndroid.setExternalInterface("doBindPhone", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doBindPhone ");
                // Bind and query requests only open SDK screens; their results reach the game
                // later through listener codes 1001–1105.
                Platform.getInstance().showBindPhone();
            }
        });
        //绑定ID
        nativeAndroid.setExternalInterface("doBindId", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doBindId ");
                Platform.getInstance().showBindId();
            }
        });
        //查询手机号绑定
        nativeAndroid.setExternalInterface("doQueryPhone", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doQueryPhone ");
                Platform.getInstance().doQueryBindPhone();
            }
        });
        //查询ID绑定
        nativeAndroid.setExternalInterface("doQueryId", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doQueryId ");
                Platform.getInstance().doQueryBindId();
            }
        });
        //查询绑定
        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            // doQuery and doLanguage only log their call and never reply to the game.
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "查询绑定");
            }
        });
        //游戏的语言种类
        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doLanguage ---> ");
            }
        });
        //用户中心
        nativeAndroid.setExternalInterface("openUserCenter", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "openUserCenter ---> ");
                Platform.getInstance().showUserCenter(MainActivity.this);
            }
        });
        // 客服
        nativeAndroid.setExternalInterface("openCustomer", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "openCustomer ---> ");
                Platform.getInstance().openCustomer(MainActivity.this);
            }
        });
        //注销
        nativeAndroid.setExternalInterface("doReLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doReLogin ---> ");
                // Logs out, shows the launch screen again and starts a new login; the running game
                // is exited when the login leads to the next reload.
                GM.logout();
                initEgret();
                GM.login();
            }
        });
        //游戏带参数重新加载
        nativeAndroid.setExternalInterface("doReload", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.e(TAG, "doReload-->" + message);
                try {
                    // urlAdd and screenPic are both required, and the loading dialog shows the
                    // screenPic picture. An empty urlAdd fetches a fresh URL and reloads it as is;
                    // unlike getGameUrlAndLoading, no gameId parameter is added in that path.
                    JSONObject jsonObject = new JSONObject(message); //解析字符串类型的Json对象
                    String urlAdd = jsonObject.getString("urlAdd");
                    String picname = jsonObject.getString("screenPic");

                    showLoading(picname);
                    if (urlAdd.isEmpty()) {
                        GmHttpManager.doGetGameURL(SDKUser.getInstance().getUserInfo().getGmUserToken(), new GmHttpManager.HttpRequestCallback2() {
                            @Override
                            public void onSucc(final String url, String banPast) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGameUrl = url;
                                        reload(mGameUrl);
                                    }
                                });


                            }

                            @Override
                            public void onFail(final String msg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastHelper.toast(MainActivity.this, msg);
                                    }
                                });
                            }
                        });
                    } else {
                        // The separator depends on whether a query already exists: "a?x=1" plus
                        // "y=2" gives "a?x=1&y=2", and "a" gives "a?y=2". mGameUrl itself is not
                        // changed, so repeated calls do not pile up parameters.
                        if (mGameUrl.contains("?")) {
                            reload(mGameUrl + "&" + urlAdd);
                        } else {
                            reload(mGameUrl + "?" + urlAdd);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //广告状态信息
        nativeAndroid.setExternalInterface("doAdShowInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d("ADTopOn", "doAdShowInfo=" + message);
            }
        });
        //事件信息上报
        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "doEventInfo ---> " + message);
                // The raw message is passed on to Thinking.track without being parsed.
                Thinking.track(message);
            }
        });
        // 关闭游戏
        nativeAndroid.setExternalInterface("doExitGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // Ends the process at once, so finish() and onDestroy are not run first.
                System.exit(0);
            }
        });

        // 广告展示
        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    // adType must be an integer and extra a string; the show result reaches the
                    // game through listener codes 701/702 as doAdShowDone.
                    JSONObject jsonObject = new JSONObject(message); //解析字符串类型的Json对象
                    int adtype = jsonObject.getInt("adType");
                    String extra = jsonObject.getString("extra");
                    ADMix.showVideoAD(adtype, extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //查询小游戏状态
        nativeAndroid.setExternalInterface("dominigame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                SDKLog.d(TAG, "dominigame");
                // Replies synchronously with "1" when the mini-game status is true, otherwise "0".
                if (MinigameManager.getInstance().getMiniGameStatus()) {
                    nativeAndroid.callExternalInterface("dominigameDone", "1");
                } else {
                    nativeAndroid.callExternalInterface("dominigameDone", "0");
                }
            }
        });
        nativeAndroid.setExternalInterface("openPlatform", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "openPlatform---> " + s);
                try {
                    // code and info are both read before the switch, so a message missing either
                    // goes to the JSONException handler and the game gets no reply.
                    JSONObject platformData = new JSONObject(s); //解析字符串类型的Json对象
                    JSONObject obj = new JSONObject();
                    obj.put("code", platformData.getString("code"));
                    obj.put("info", platformData.getString("info"));
                    if (platformData.has("code")) {
                        String code = platformData.getString("code");
                        // Code "1" opens info with an external ACTION_VIEW intent, "2" opens a
                        // group deep link, and "3" opens an in-app web view; other codes get no
                        // reply. The reply echoes code and info with result "1" when the launch
                        // did not throw, for example {"code":"1","info":"…","result":"1"}.
                        switch (code) {
                            case "1":
                                if (doOpenURLbyWeb(platformData.getString("info"))) {
                                    obj.put("result", "1");
                                } else {
                                    obj.put("result", "0");
                                }
                                nativeAndroid.callExternalInterface("openPlatformDone", (obj.toString()));
                                break;
                            case "2":
                                if (joinQQGroup(platformData.getString("info"))) {
                                    obj.put("result", "1");
                                } else {
                                    obj.put("result", "0");
                                }
                                nativeAndroid.callExternalInterface("openPlatformDone", (obj.toString()));
                                break;
                            case "3":
                                if (doOpenURLbyWebView(platformData.getString("info"))) {
                                    obj.put("result", "1");
                                } else {
                                    obj.put("result", "0");
                                }
                                nativeAndroid.callExternalInterface("openPlatformDone", (obj.toString()));
                                break;
                            default:
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        nativeAndroid.setExternalInterface("doSetPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doSetPasteboard---> " + s);
                doSetPasteboard(s);
            }
        });
    }

    /**
     * Appends the argument unencoded as the last value of the deep-link URI. It returns false when
     * startActivity throws, for example when no installed app handles the URI.
     */
    public boolean joinQQGroup(String qqNum) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqNum));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uri.parse does not validate the string, so false only means startActivity threw, for example
     * ActivityNotFoundException.
     */
    public boolean doOpenURLbyWeb(String str) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str));
            startActivity(intent);
            return true;
        } catch (Exception x) {
            Log.e("openURL", "Exception", x);
            return false;
        }
    }

    /**
     * The result only shows whether the Platform call threw, not whether the page actually loaded.
     */
    public boolean doOpenURLbyWebView(String str) {
        try {
            Platform.getInstance().doOpenURLbyWebView(str);
            return true;
        } catch (Exception x) {
            Log.e("openURL", "Exception", x);
            return false;
        }
    }


    public void doSetPasteboard(String content) {
        // Replaces the primary clip with plain text labelled "text" and always replies "1";
        // nativeAndroid must be set for the reply.
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        cm.setPrimaryClip(clipData);
        nativeAndroid.callExternalInterface("doSetPasteboardDone", "1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 在我们按下的是返回键,并且点击时间差大于2000毫秒
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at t=10000 shows the toast and stores 10000. A second press
            // at 11500 is within 2000 ms, so the app finishes and exits. A press at 12500 instead
            // would show the toast again and restart the window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // 更新mExitTime
                mExitTime = System.currentTimeMillis();
            } else {
                // 否则,我们调用finish方法退出程序
                finish();
                // The SDK is told about the back press after finish(), and the process is then
                // ended directly.
                GM.onBackPressed();
                System.exit(0);
            }
            // 返回true,不再处理该事件
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the first onStart after onCreate no game exists yet, so the game is only notified on
        // later starts.
        if (nativeAndroid != null) {

            nativeAndroid.callExternalInterface("onStart", "");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the GM SDK after the default handling.
        GM.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending view-switch messages so setContentView is not called on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        Platform.getInstance().exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode " + requestCode + "resultCode " + resultCode);
        // The result intent is forwarded to the share API only when both the API object and its
        // callback exist.
        if (SDKShare.getInstance().getmWBAPI() != null && SDKShare.getInstance().getWbShareCallback() != null) {
            SDKShare.getInstance().getmWBAPI().doResultIntent(data, SDKShare.getInstance().getWbShareCallback());
        }
    }

    private void hideWindow() {
        // IMMERSIVE_STICKY was added in API 19 (KitKat), so older devices keep their default
        // system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //解决多次点击的问题
    abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于3000毫秒
        private static final int MIN_CLICK_DELAY_TIME = 3000;
        /**
         * Starts at 0, so the first click always passes. Each launch screen gets a new listener
         * instance, so the 3000 ms window starts over with each new launch screen.
         */
        private long lastClickTime;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Uses >=, so a click exactly 3000 ms after the last accepted one passes. Example:
            // accepted at t, rejected at t+1000 with a toast, accepted at t+3000; rejected clicks
            // do not update lastClickTime.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            } else {
                ToastHelper.toast(MainActivity.this, "请稍后再点击登录按钮");
            }
        }
    }
}
