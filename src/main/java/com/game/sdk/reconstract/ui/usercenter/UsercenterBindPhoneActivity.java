/*
 * Phone binding form with one field: the number, trimmed of surrounding spaces, is posted to
 * user/bind_phone.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.game.sdk.reconstract.ui.BaseFormActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number: 1001 when bound, 1002 when refused or left.
 */
public class UsercenterBindPhoneActivity extends BaseFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        okCode = 1001;
        failCode = 1002;
        tvTitle.setText("绑定手机");
        et1.setHint("手机号");
        // The second field is hidden and never read, so only the phone number is sent.
        et2.setVisibility(View.GONE);
    }

    @Override
    protected void onSubmit() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", et1.getText().toString().trim());
        submit("user/bind_phone", params, "绑定成功");
    }
}
