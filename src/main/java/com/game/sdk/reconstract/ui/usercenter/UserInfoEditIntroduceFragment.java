/*
 * Lets the user edit a profile introduction of up to mMaxNum characters and submit it.
 * onCreateContentView builds the view, installs the length watcher through initText and preloads
 * the "introduce" argument. The watcher keeps the counter label in step with every change and
 * trims text that goes over the limit. onComplete sends the text through UserCenterManager and, on
 * success, hands it back to the previous fragment before closing.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.utils.GlobalUtil;

/**
 * 用户中心修改简介
 */
public class UserInfoEditIntroduceFragment extends UserBaseTitleFragment implements View.OnClickListener {

    private EditText etIntroduce;
    private TextView tvCount;
    /**
     * Offset added to the typed length for the counter; it stays 0 here, so the label shows the
     * plain length.
     */
    private int num = 0;
    public int mMaxNum = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logMyClickEvent("click_personalCenter");

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutByName("fragment_user_info_edit_introduce"), null, false);
        etIntroduce = rootView.findViewById(getIdByName("fragment_user_info_edit_introduce_et"));
        tvCount = rootView.findViewById(getIdByName("fragment_user_info_edit_introduce_tv_count"));
        // Consumes key events carrying Enter so the field does not act on them; editor actions
        // that arrive without a KeyEvent return false and keep their default handling.
        TextView.OnEditorActionListener onEditorActionListener= new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        };
        etIntroduce.setOnEditorActionListener(onEditorActionListener);
        initText();

        setCompleteBtnVisible(true);
        setTitle("修改简介");
        // Runs after initText, so the watcher is already attached and this second setText also
        // refreshes the counter.
        if(getArguments()!=null) {
            String introduce = getArguments().getString("introduce");
            etIntroduce.setText(introduce);
        }
        return rootView;
    }

    private void initData() {

    }

    private void initText() {
        etIntroduce.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionEnd;
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText=charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With num at 0, a 37-character text gives the label "37/100".
                int num1=num+editable.length();
                tvCount.setText(num1+"/"+mMaxNum);
                selectionStart = etIntroduce.getSelectionStart();
                selectionEnd = etIntroduce.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed and the edited
                // text is written back; that setText fires this watcher again with the shorter
                // text.
                if (lastText.length() > mMaxNum) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    etIntroduce.setText(editable);
                    etIntroduce.setSelection(tempSelection);
                }
            }
        });

        if(getArguments()!=null) {
            String introduce = getArguments().getString("introduce","");
            etIntroduce.setText(introduce);
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onComplete() {
        // The base completion step runs first. In the request below only the fourth argument
        // carries the introduction, and the other three are empty strings.
        super.onComplete();
        //执行更新逻辑
        UserCenterManager.requestChangeUserInfo(new HttpRequestCallback() {
            @Override
            public void onSuccess(Object info) {
                // The text is read again at success time and passed back through
                // notifyBeforeFragmentData so the earlier screen receives the saved value.
                Bundle bundle = new Bundle();
                bundle.putString("introduce", etIntroduce.getText().toString());
                notifyBeforeFragmentData(bundle);
                GlobalUtil.shortToast("更新简介成功");
                onBackPressed();
            }

            @Override
            public void onFail(String errMsg) {
                // The message from the failed request is shown as a toast and the screen stays
                // open for another try.
                super.onFail(errMsg);
                GlobalUtil.shortToast(errMsg);
            }
        }, "", "", "", etIntroduce.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
