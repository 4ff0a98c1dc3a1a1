package com.game.sdk.reconstract.ui;

import android.os.Bundle;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name binding: name and 18-character ID number; 1101 when bound, 1102 when not. Opened
 * from the tip that a guest's 60 minutes are used, it logs in again under the card's rules.
 */
public class BindIdCardActivity extends BaseFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        okCode = 1101;
        failCode = 1102;
        tvTitle.setText("实名认证");
        et1.setHint("真实姓名");
        et2.setHint("身份证号");
    }

    @Override
    protected void onSubmit() {
        Map<String, String> params = new HashMap<>();
        params.put("name", et1.getText().toString().trim());
        params.put("id_no", et2.getText().toString().trim());
        submit("user/bind_id", params, "实名认证成功");
    }

    @Override
    protected void onDone() {
        if (getIntent().getIntExtra("from", 0) == RealNameTipsDialog._REALNAME_TIME_MORE_ONE_HOURS) {
            Platform.getInstance().login(true);
        }
    }
}
