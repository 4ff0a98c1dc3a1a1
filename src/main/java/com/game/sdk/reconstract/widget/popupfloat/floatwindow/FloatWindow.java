/*
 * Keeps one shared float button. show builds it on the first call and adds it to that activity's
 * window decor view, at the start edge and vertically centred; later calls only make it visible.
 * hide only sets it gone. destroy takes it off its parent and forgets it, so the next show builds
 * a new one.
 */
package com.game.sdk.reconstract.widget.popupfloat.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.Platform;

/**
 * The SDK's float button over the game; a tap opens the user centre.
 */
public class FloatWindow {
    private static TextView mView;

    public static void show(final Activity activity) {
        if (mView == null) {
            mView = new TextView(activity);
            mView.setText("用户中心");
            mView.setTextColor(0xFFFFFFFF);
            mView.setBackgroundColor(0xCC3070E0);
            mView.setPadding(16, 8, 16, 8);
            // The listener keeps the activity of the first show, so taps open the user centre from
            // that activity until destroy.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Platform.getInstance().showUserCenter(activity);
                }
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        mView.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public static void destroy() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
