/*
 * Non-cancellable full-screen loading dialog whose picture is chosen by name, with a reload button
 * that the caller shows through showReLoad after a failed load.
 */
package com.gm.qmxb.bilibili.loadview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;

/**
 * The full-screen loading picture while the game loads: drawable gm_loading_<picName>, or
 * gm_loading_0 for a name without one; its reload button starts the load again.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView tvReload;

    public CustomProgressDialog(Context context, String picName, final DoRestart doRestart) {
        super(context, Config.getStyleByName("fullscreen_dialog"));
        setContentView(Config.getLayoutByName("dialog_custom_progress"));
        setCancelable(false);
        // An id of 0 means there is no such drawable. For example, picName "7" shows gm_loading_7
        // if it exists and falls back to gm_loading_0 otherwise.
        int pic = Config.getDrawableByName("gm_loading_" + picName);
        ((ImageView) findViewById(Config.getIdByName("loading_iv_pic")))
                .setImageResource(pic != 0 ? pic : Config.getDrawableByName("gm_loading_0"));
        tvReload = findViewById(Config.getIdByName("loading_tv_reload"));
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself before restarting, so each new failure needs another
                // showReLoad call.
                tvReload.setVisibility(View.GONE);
                doRestart.doRes();
            }
        });
    }

    public void showReLoad() {
        tvReload.setVisibility(View.VISIBLE);
    }
}
