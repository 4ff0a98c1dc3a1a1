/*
 * Reports registration and order payments through PAPActionHelper, after initPDDInApplication has
 * called PAPAction.init with the PDD app id and secret. Initialisation is gated by
 * BaseDataConfig's "pdd" third-SDK switch, while the event methods are gated by
 * BaseDataKeyInfo.isHasPDD. Payment reporting can be rescaled and repeated by the report_list
 * entry named "pdd" in the JSON report settings.
 */
package com.game.dataplugin.channel;

import android.app.Application;
import android.util.Log;

import com.game.dataplugin.BaseDataConfig;
import com.game.dataplugin.BaseDataKeyInfo;
import com.game.dataplugin.BaseDataUtil;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PDDUtils {
    private static String TAG=PDDUtils.class.getName();

    public static void initPDDInApplication(Application application){
        if(!BaseDataConfig.getInstance().isAccessThirdSdk("pdd"))return;
        Log.d(TAG,"开始进行PDD初始化");
        PAPAction.init(application, BaseDataKeyInfo.getInstance().getPDDAppId(), BaseDataKeyInfo.getInstance().getPDDAppSecret());
    }
    /**
     * 注册
     */
    public static void onRegister(){
        if(!BaseDataKeyInfo.getInstance().isHasPDD())return;
        PAPActionHelper.onEventRegister(3, true);
    }
    /**
     * 支付
     */
    public static void onPay(boolean isSuccess,float amount){
        if(!BaseDataKeyInfo.getInstance().isHasPDD())return;
        if(BaseDataUtil.getReportSettings()==null||BaseDataUtil.getReportSettings().isEmpty()){
            // Success maps to 1 and failure to 0, and the long cast truncates the amount to a
            // whole number, so 9.9 is reported as 9.
            PAPActionHelper.onEventOrderWay(isSuccess?1:0, (long) amount, true);
        }else {
            // 按上报配置调整金额和上报次数
            try {
                JSONObject jsonObject=new JSONObject(BaseDataUtil.getReportSettings());
                int size=jsonObject.getJSONArray("report_list").length();
                int num=1;
                String reportAmount="1";
                int fixedAmount=-1;
                if(size!=0){
                    JSONArray jsonArray=jsonObject.getJSONArray("report_list");
                    for (int i=0;i<jsonArray.length();i++){
                        // The last entry named "pdd" wins; without one, the amount stays unscaled
                        // and is reported once.
                        if(jsonArray.getJSONObject(i).getString("name").equals("pdd")){
                            reportAmount = jsonArray.getJSONObject(i).getString("amount");
                            num=jsonArray.getJSONObject(i).getInt("num");
                            fixedAmount = jsonArray.getJSONObject(i).optInt("fixed_amount", -1);
                        }
                    }
                }
                float realAmount;
                if(fixedAmount < 0){
                    // E.g. amount 20 with "amount" "0.25" and "num" 3 reports 5 three times; a
                    // fixed_amount of 0 or more is used as is, and a num of 0 or less reports
                    // nothing.
                    realAmount = amount*Float.parseFloat(reportAmount);
                }else {
                    realAmount = fixedAmount;
                }
                while (num>0){
                    PAPActionHelper.onEventOrderWay(isSuccess?1:0, (long) realAmount, true);
                    num--;
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
