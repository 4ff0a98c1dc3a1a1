/*
 * Forwards activation, registration, payment, form-submission and custom events to TurboAgent, and
 * each call returns early unless BaseDataKeyInfo reports KS as enabled. initKSInActivity must run
 * first, because it builds the TurboConfig and calls TurboAgent.init before reporting activation,
 * and the other methods rely on that set-up. Payments can be rescaled or repeated by a JSON report
 * setting read from BaseDataUtil.
 */
package com.game.dataplugin.channel;

import android.content.Context;
import android.util.Log;

import com.game.dataplugin.BaseDataKeyInfo;
import com.game.dataplugin.BaseDataUtil;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSSDKUtils {
    private static String TAG=KSSDKUtils.class.getName();

    /**
     * 初始化快手SDK并上报激活
     */
    public static void initKSInActivity(Context activity){
        if(!BaseDataKeyInfo.getInstance().isHasKS())return;
        Log.d(TAG,"开始进行快手初始化");
        // The app id and name come from BaseDataKeyInfo, the channel is a fixed "17", and debug
        // logging is off.
        TurboConfig turboConfig = TurboConfig.TurboConfigBuilder
                .create(activity)
                .setAppId(BaseDataKeyInfo.getInstance().getKSAppId())
                .setAppName(BaseDataKeyInfo.getInstance().getKSAppName())
                .setAppChannel("17")
                .setEnableDebug(false)
                .build();
        TurboAgent.init(turboConfig);
        // Activation is reported right after init, so each call to this method reports one more
        // activation.
        TurboAgent.onAppActive();
    }

    public static void onRegister() {
        if(!BaseDataKeyInfo.getInstance().isHasKS())return;
        TurboAgent.onRegister();
    }

    public static void onPay(double amount) {
        if(!BaseDataKeyInfo.getInstance().isHasKS())return;
        // With no report settings, the raw amount is reported once; otherwise the "report_list"
        // entry named "kuaishou" decides the amount and the count.
        if(BaseDataUtil.getReportSettings()==null||BaseDataUtil.getReportSettings().isEmpty()){
            TurboAgent.onPay(amount);
        }else {
            // 按上报配置调整金额和上报次数
            try {
                // A missing "report_list" key, an entry without "name", or a matching entry
                // without "amount" or "num" throws JSONException, and nothing is reported.
                JSONObject jsonObject=new JSONObject(BaseDataUtil.getReportSettings());
                int size=jsonObject.getJSONArray("report_list").length();
                int num=1;
                String reportAmount="1";
                int fixedAmount=-1;
                if(size!=0){
                    JSONArray jsonArray=jsonObject.getJSONArray("report_list");
                    for (int i=0;i<jsonArray.length();i++){
                        // If several entries are named "kuaishou", the last one wins; with no
                        // match, the defaults report the raw amount once.
                        if(jsonArray.getJSONObject(i).getString("name").equals("kuaishou")){
                            reportAmount = jsonArray.getJSONObject(i).getString("amount");
                            num=jsonArray.getJSONObject(i).getInt("num");
                            fixedAmount = jsonArray.getJSONObject(i).optInt("fixed_amount", -1);
                        }
                    }
                }
                try{
                    double realAmount;
                    // A fixed_amount of 0 or more replaces the payment outright; otherwise the
                    // amount is multiplied, e.g. 10 with "amount" "0.5" and "num" 2 reports 5.0
                    // twice, while a num of 0 or less reports nothing.
                    if(fixedAmount < 0){
                        realAmount = amount*Double.parseDouble(reportAmount);
                    }else {
                        realAmount = fixedAmount;
                    }
                    while (num>0){
                        TurboAgent.onPay(realAmount);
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

    public static void onFormSubmit(double fBalance) {
        if(!BaseDataKeyInfo.getInstance().isHasKS())return;
        TurboAgent.onFormSubmit();
    }

    public static void onEvent(String eventId, JSONObject params) {
        if(!BaseDataKeyInfo.getInstance().isHasKS())return;
        try {
            TurboAgent.onEvent(eventId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
