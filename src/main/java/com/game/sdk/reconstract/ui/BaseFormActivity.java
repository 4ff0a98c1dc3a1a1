/*
 * Shared base of the user-centre form screens. onCreate builds the views, and a subclass then sets
 * the title, hints and its two codes. A tap on submit calls the subclass's onSubmit, which posts
 * its fields through submit. A success replaces the current user, passes the result to
 * UserCenterManager.doRealNameInfo, toasts, sends okCode, runs onDone and closes; a failure only
 * toasts and keeps the form open. The answered flag keeps back from sending failCode once okCode
 * has gone out.
 */
package com.game.sdk.reconstract.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.gm88.gmcore.GM;

import java.util.Map;

/**
 * A user-centre form screen: a title, two fields and a submit button, sent to the SDK server.
 * The game gets one answer (0 for none): okCode when done, failCode when the player leaves
 * without; a refused submit only toasts the server's message.
 */
public abstract class BaseFormActivity extends Activity {
    protected TextView tvTitle, tvInfo, tvSubmit;
    protected EditText et1, et2;
    /**
     * Both stay 0 unless a subclass sets them after super.onCreate, and a 0 code means the game is
     * sent nothing.
     */
    protected int okCode, failCode;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Config.getLayoutByName("activity_user_form"));
        tvTitle = findViewById(Config.getIdByName("user_form_title"));
        tvInfo = findViewById(Config.getIdByName("user_form_info"));
        et1 = findViewById(Config.getIdByName("user_form_et1"));
        et2 = findViewById(Config.getIdByName("user_form_et2"));
        tvSubmit = findViewById(Config.getIdByName("user_form_submit"));
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    protected abstract void onSubmit();

    /** After the server has taken the form. */
    protected void onDone() {
    }

    protected void submit(String action, Map<String, String> params, final String okToast) {
        HttpProxy.request(action, params, new HttpRequestCallback() {
            @Override
            public void onSuccess(Object info) {
                // The user is replaced first so that onDone, such as the re-login after real-name
                // binding, already sees the new data.
                UserModel.getInstance().setUser(new User(((BaseResult) info).data));
                UserCenterManager.doRealNameInfo((BaseResult) info);
                answer(okCode, okToast);
                onDone();
                finish();
            }

            @Override
            public void onFail(String errMsg) {
                GlobalUtil.shortToast(errMsg);
            }
        });
    }

    private void answer(int code, String msg) {
        GlobalUtil.shortToast(msg);
        answered = true;
        // With codes left at 0, as in password reset, the player only sees the toast.
        if (code != 0) {
            GM.sendMessage(code, msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Only back sends failCode, and its message is empty: leaving a bind-ID form this way
        // sends 1102.
        if (!answered && failCode != 0) {
            GM.sendMessage(failCode, "");
        }
        super.onBackPressed();
    }
}
