/*
 * Screen WeChat returns to: it hands the launching intent to the API held by WechatLoginHelper,
 * which calls back onReq or onResp, then closes at once.
 */
package com.obtarix.shhc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.game.sdk.reconstract.thirdlogin.WechatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers the auth request here; a granted code goes on to the bind.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatLoginHelper.getInstance().getApi().handleIntent(getIntent(), this);
        // Finishing right after the dispatch means the screen never stays over the game.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Failed, cancelled and non-auth responses are dropped without any answer.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WechatLoginHelper.getInstance().bind(((SendAuth.Resp) resp).code);
        }
    }
}
