/*
 * Wraps GismSDK so the game can report launch, registration, payment, role creation, level-up and
 * exit events. initUCInApplication must run once with the Application before the others, building
 * a GismConfig from the UC app id, name and channel in BaseDataKeyInfo. Every method returns early
 * when the UC app id is empty. The event methods also require BaseDataKeyInfo.isHasUC, while
 * initialisation checks BaseDataConfig's "uc" switch instead. Payments may be rescaled or repeated
 * according to the "uc" entry in the JSON report settings.
 */
package com.game.dataplugin.channel;

import android.app.Application;
import android.util.Log;

import com.game.dataplugin.BaseDataConfig;
import com.game.dataplugin.BaseDataKeyInfo;
import com.game.dataplugin.BaseDataUtil;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCUtils {
    private static String TAG=UCUtils.class.getName();
    public static void initUCInApplication(Application application){
        if(!BaseDataConfig.getInstance().isAccessThirdSdk("uc"))return;
        // An empty app id skips initialisation, and every event method repeats this check, so none
        // of them reports without an id.
        if(BaseDataKeyInfo.getInstance().getUCAppId().isEmpty())return;
        Log.d(TAG,"开始进行UC初始化");
        // These debug lines print the configured id, name and channel to logcat on every
        // initialisation.
        Log.d(TAG,"id  "+BaseDataKeyInfo.getInstance().getUCAppId());
        Log.d(TAG,"name "+BaseDataKeyInfo.getInstance().getUCAppName());
        Log.d(TAG,"channel "+BaseDataKeyInfo.getInstance().getUCAppChannel());
        GismSDK.init(GismConfig.newBuilder(application)
                .appID(BaseDataKeyInfo.getInstance().getUCAppId())
                .appName(BaseDataKeyInfo.getInstance().getUCAppName())
                .appChannel(BaseDataKeyInfo.getInstance().getUCAppChannel())
                .build());
    }

    /**
     * 启动app
     */
    public static void onLaunchApp(){
        if(!BaseDataKeyInfo.getInstance().isHasUC())return;
        if(BaseDataKeyInfo.getInstance().getUCAppId().isEmpty())return;
        GismSDK.onLaunchApp();
    }
    /**
     * 注册
     */
    public static void onRegister(){
        if(!BaseDataKeyInfo.getInstance().isHasUC())return;
        if(BaseDataKeyInfo.getInstance().getUCAppId().isEmpty())return;
        // Registration is always reported as successful, with the type "gm".
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("gm")
                .build()
        );
    }
    /**
     * 支付
     */
    public static void onPay(float amount,String contentName){
        if(!BaseDataKeyInfo.getInstance().isHasUC())return;
        if(BaseDataKeyInfo.getInstance().getUCAppId().isEmpty())return;
        // Without report settings, one successful pay event is sent with the raw amount and the
        // content name.
        if(BaseDataUtil.getReportSettings()==null||BaseDataUtil.getReportSettings().isEmpty()){
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(true)
                    .payAmount(amount)
                    .contentName(contentName)
                    .build()
            );
        }else {
            // 按上报配置调整金额和上报次数
            try {
                JSONObject jsonObject=new JSONObject(BaseDataUtil.getReportSettings());
                // A missing "report_list" throws JSONException here, and the payment is not
                // reported at all.
                int size=jsonObject.getJSONArray("report_list").length();
                int num=1;
                String reportAmount="1";
                int fixedAmount=-1;
                if(size!=0){
                    JSONArray jsonArray=jsonObject.getJSONArray("report_list");
                    for (int i=0;i<jsonArray.length();i++){
                        // Only the last entry named "uc" counts; if none matches, num 1 and the
                        // factor "1" leave the payment unchanged.
                        if(jsonArray.getJSONObject(i).getString("name").equals("uc")){
                            reportAmount = jsonArray.getJSONObject(i).getString("amount");
                            num=jsonArray.getJSONObject(i).getInt("num");
                            fixedAmount = jsonArray.getJSONObject(i).optInt("fixed_amount", -1);
                        }
                    }
                }
                try{
                    float realAmount;
                    // E.g. amount 6 with "amount" "2" gives 12, while a fixed_amount such as 30 is
                    // sent instead, whatever was paid.
                    if(fixedAmount < 0){
                        realAmount = amount*Float.parseFloat(reportAmount);
                    }else {
                        realAmount = fixedAmount;
                    }
                    // Each repetition builds a fresh pay event with the same amount and content
                    // name; a num of 0 or less sends none.
                    while (num>0){
                        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                .isPaySuccess(true)
                                .payAmount(realAmount)
                                .contentName(contentName)
                                .build()
                        );
                        num--;
                    }
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出app
     */
    public static void onExit(){
        if(!BaseDataKeyInfo.getInstance().isHasUC())return;
        if(BaseDataKeyInfo.getInstance().getUCAppId().isEmpty())return;
        GismSDK.onExitApp();
    }
    /**
     * 创建角色
     */
    public static void createRole(){
        if(!BaseDataKeyInfo.getInstance().isHasUC())return;
        if(BaseDataKeyInfo.getInstance().getUCAppId().isEmpty())return;
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
    }
    /**
     * 升级
     */
    public static void roleLevel(int level){
        if(!BaseDataKeyInfo.getInstance().isHasUC())return;
        if(BaseDataKeyInfo.getInstance().getUCAppId().isEmpty())return;
        GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());
    }

}
