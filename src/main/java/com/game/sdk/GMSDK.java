/*
 * Holds process-wide SDK state (the Application, an oaid string, and a flag marking third-party
 * set-up as done) and drives start-up in two stages. initApp runs at application start: it does
 * main-process-only set-up (WebView, Config, crash handler, native library) and then runs
 * BDOcpcUtils in every process. initThirdSDK runs later and initialises the device number, the
 * data plugin, the ShanYan helper and the Main query just once; repeated calls only trigger a
 * login.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.thirdlogin.ShanYanLoginHelper;
import com.game.sdk.reconstract.utils.BDOcpcUtils;
import com.game.sdk.reconstract.utils.CrashHandler;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

public class GMSDK {

    private static Application mApplication;
    private static String oaid;
    /**
     * Set true at the end of initThirdSDK, even when the Main calls fail, so later calls take the
     * login path.
     */
    private static boolean thirdSDKinited = false;


    public static void setOaid(String oaid) {
        GMSDK.oaid = oaid;
    }

    public static boolean isThirdSDKinited() {
        return thirdSDKinited;
    }

    public static void setThirdSDKinited(boolean b) {
        thirdSDKinited = b;
    }

    public static void initApplication(Application app){
        mApplication = app;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static void attachBaseContext(Context context){
    }

    public static void initApp(Application application){
        GMApplication.getInstance().setmContext(application);
        String mainProcess = getProcessName(application);
        // getProcessName returns null when the current pid is not found, so this comparison then
        // treats the process as a secondary one.
        if(application.getPackageName().equals(mainProcess)){
            Log.d("GMSDK","initApp");
            mApplication = application;
            //安卓9以上多进程使用webview需要为非主进程设置数据目录后缀
            GMSDK.initWebView(application);
            Config.setApplication(application);
            CrashHandler.getInstance().init(application);
            System.loadLibrary("msaoaidsec");
        }
        BDOcpcUtils.CheckAndInit(application);
    }

    /**
     * 初始化第三方sdk
     */
    public static void initThirdSDK(Application application) {
        if(isThirdSDKinited()){
            // A second call skips all initialisation and just asks Platform to log in.
            Platform.getInstance().login(true);
            return;
        }

        Platform.getInstance().requestdeviceNo();
        //dataplugin初始化
        PluginDataUtils.getInstance().initInMainActivity(Platform.getInstance().getContext());
        //闪验
        ShanYanLoginHelper.getInstance().initShanyan(getApplication());
        try{
            Main.init(application, ConfigManager.getInstance().getApiKey(application));
            // The query id arrives through the listener callback and is stored with Config.setCaid
            // whenever that callback fires.
            Main.getQueryID(application, "channel", "message", 1, new Listener() {
                @Override
                public void handler(String id) {
                    Log.d("GMSDK", "query id: " + id);
                    Config.setCaid(id);
                }
            });
        }catch (Exception e){

        }
        setThirdSDKinited(true);
    }

    private static void initWebView(Context context){
        // 安卓9.0以上多进程使用webview时必须设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            // Only a process whose name differs from the package name gets a suffix, which keeps
            // the main process on the default WebView data directory.
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 获取进程名字
     */
    private static String getProcessName(Context app) {
        if (app == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    public static String getOaid() {
        // A null or empty oaid is returned as "", so callers never get null.
        if (oaid != null && !oaid.isEmpty()) {
            return oaid;
        }

        return "";
    }

    public static void doSaveTime(){
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferencesUtil.saveLong("gm_app_live_time", currentTimeMillis);
    }


}
