/*
 * Password change form: the new password is typed twice and posted to user/reset_pwd once both
 * entries match.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.os.Bundle;

import com.game.sdk.reconstract.ui.BaseFormActivity;
import com.game.sdk.reconstract.utils.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password at the server.
 */
public class ResetPwdActivity extends BaseFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("修改密码");
        et1.setHint("新密码");
        et2.setHint("确认新密码");
    }

    @Override
    protected void onSubmit() {
        // The entries are compared exactly as typed, without trimming, and a mismatch toasts and
        // sends nothing. The codes stay 0, so the game gets no message either way.
        String password = et1.getText().toString();
        if (!password.equals(et2.getText().toString())) {
            GlobalUtil.shortToast("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        submit("user/reset_pwd", params, "密码修改成功");
    }
}
