/*
 * Wraps each subclass's content in a shared title bar. onCreateView inflates the bar layout and
 * routes the back button through BaseFragment.onBackPressed to the host activity. It routes the
 * complete button to the onComplete hook, then adds the subclass's view into user_title_content.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.ui.BaseFragment;

/**
 * A user-centre screen under a title bar with back and complete buttons.
 */
public abstract class UserBaseTitleFragment extends BaseFragment {
    private TextView tvTitle, tvComplete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutByName("fragment_user_base_title"), container, false);
        tvTitle = root.findViewById(getIdByName("user_title_tv"));
        tvComplete = root.findViewById(getIdByName("user_title_complete"));
        root.findViewById(getIdByName("user_title_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onComplete();
            }
        });
        ((ViewGroup) root.findViewById(getIdByName("user_title_content"))).addView(onCreateContentView(inflater, container, savedInstanceState));
        return root;
    }

    /**
     * The returned view must not already have a parent, since it is added to the bar's content
     * group, so inflate it with attachToRoot false.
     */
    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Usable only after onCreateView has found the views; before that the fields are null.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCompleteBtnVisible(boolean visible) {
        tvComplete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onComplete() {
    }
}
