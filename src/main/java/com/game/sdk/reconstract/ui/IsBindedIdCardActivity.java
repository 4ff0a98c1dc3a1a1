/*
 * Read-only view of the bound real name and ID number of the current user, built on the form
 * screen with both fields and the submit button hidden.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.view.View;

import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;

/**
 * Shows the real name and ID number already bound.
 */
public class IsBindedIdCardActivity extends BaseFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a logged-in user. The codes stay 0, so leaving sends the game nothing.
        User user = UserModel.getInstance().getUser();
        tvTitle.setText("实名信息");
        tvInfo.setText("姓名：" + user.getName() + "\n身份证号：" + user.idNo);
        et1.setVisibility(View.GONE);
        et2.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.GONE);
    }

    @Override
    protected void onSubmit() {
    }
}
