/*
 * Lets the user edit a nickname, validate it and submit it. initText installs the same kind of
 * length watcher as the introduction editor and preloads the "nickName" argument, cut to mMaxNum
 * characters. onComplete checks the text against a pattern before any request is made. On success
 * it pushes the new name into the arguments of the UserInfoEditFragment instance and through
 * notifyBeforeFragmentData before going back.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.ui.BaseFragment;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.gm88.gmutils.ToastHelper;

/**
 * 用户中心修改昵称
 */
public class UserInfoEditNickFragment extends UserBaseTitleFragment implements View.OnClickListener {

    private EditText etNick;
    private TextView tvCount;
    private int num = 0;
    /**
     * Ten characters, the same upper bound as the pattern checked in onComplete.
     */
    public int mMaxNum = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logMyClickEvent("click_personalCenter");

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutByName("fragment_user_info_edit_nick"), null, false);
        etNick = rootView.findViewById(getIdByName("fragment_user_info_edit_nick_et"));
        tvCount = rootView.findViewById(getIdByName("fragment_user_info_edit_nick_tv_count"));
        initText();

        setCompleteBtnVisible(true);
        setTitle("修改昵称");

        return rootView;
    }

    private void initText() {
        etNick.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionEnd;
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // num stays 0, so the nickname "abcd" shows "4/10".
                int num1 = num + editable.length();
                tvCount.setText(num1 + "/" + mMaxNum);
                selectionStart = etNick.getSelectionStart();
                selectionEnd = etNick.getSelectionEnd();
                // Typing an eleventh character removes the one just before the cursor and writes
                // the text back, which triggers this watcher once more.
                if (lastText.length() > mMaxNum) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    etNick.setText(editable);
                    etNick.setSelection(tempSelection);
                }
            }
        });

        if (getArguments() != null) {
            String nickName = getArguments().getString("nickName", "");
            // A stored name longer than the limit is cut before display, so a 12-character name
            // keeps its first 10 and the watcher has nothing to trim.
            if (nickName.length() > mMaxNum) {
                nickName = nickName.substring(0, mMaxNum);
            }
            etNick.setText(nickName);
        }
    }

    @Override
    public void onClick(View v) {
        // The value returned by isWsy is not used.
        PluginDataUtils.getInstance().isWsy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onComplete() {
        // The base completion step runs before validation, so it also happens for a rejected name.
        // In the request below only the first argument carries the nickname and the other three
        // are empty strings.
        super.onComplete();

        // Accepts 2 to 10 characters, each a CJK ideograph in the U+4E00 to U+9FA5 range, an ASCII
        // letter, a digit or an underscore. "ab" passes, while "a" or "a b" stops here without
        // sending a request.
        if (!etNick.getText().toString().matches("[\u4E00-\u9FA5_a-zA-Z0-9_]{2,10}")) {
            ToastHelper.toast(getActivity(), "昵称只能使用中英文数字，2-10个字");
            return;
        }

        //执行更新逻辑
        UserCenterManager.requestChangeUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object info) {
                Bundle bundle = new Bundle();
                bundle.putString("nickName", etNick.getText().toString());
                // The new name is written into the arguments of the UserInfoEditFragment found by
                // class, in addition to the bundle passed through notifyBeforeFragmentData.
                BaseFragment.getFragmentByName(baseActivity, UserInfoEditFragment.class).setArguments(bundle);
                notifyBeforeFragmentData(bundle);
                GlobalUtil.shortToast("更新昵称成功");
                onBackPressed();
            }

            @Override
            public void onFail(String errMsg) {
                // The failure message is shown and the screen stays open so the name can be
                // corrected.
                super.onFail(errMsg);
                GlobalUtil.shortToast(errMsg);
            }
        }, etNick.getText().toString(), "", "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
