/*
 * Shows a dialog anchored to the bottom of the screen, full width and with a transparent
 * background, that offers five preset avatars and a cancel button. Tapping an avatar passes the
 * current user's uid and that avatar's index (1 to 5) to HttpProxy.setIcon. It then clears the
 * cancel flag, dismisses the dialog and runs whatever callback AvatarChangeManager holds at that
 * moment. Cancel only dismisses the dialog, so isCancel() still reports true afterwards.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.AvatarChangeManager;
import com.game.sdk.reconstract.presenter.UserModel;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener{
    private TextView tvCancel;
    private ImageView ivIcon1;
    private ImageView ivIcon2;
    private ImageView ivIcon3;
    private ImageView ivIcon4;
    private ImageView ivIcon5;
    private OnSelectListener onSelectListener;
    public static final int REQUEST_CODE_LOCAL=101;
    public static final int REQUEST_CODE_CAMERA=102;
    public static final int RESULT_CODE_PERMISSION=103;

    /**
     * Starts true, so any way the dialog closes other than an avatar pick counts as a cancel: the
     * cancel button, a touch outside or Back. Only the avatar branches in onClick set it to false.
     */
    private boolean isCancel = true;
    private Context mContext;

    /**
     * Window features are requested here, before any content is set, because Android only accepts
     * requestWindowFeature before setContentView.
     */
    public SelectPhotoDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = context;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        //去除标题菜单
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除信号栏  
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// The layout and view ids are looked up by resource name through Config, so these strings
		// must match the resource names exactly.
		setContentView(getLayoutByName("dialog_photo_select"));
		ivIcon1 = findViewById(getIdByName("dialog_photo_iv_1"));
		ivIcon2 = findViewById(getIdByName("dialog_photo_iv_2"));
		ivIcon3 = findViewById(getIdByName("dialog_photo_iv_3"));
		ivIcon4 = findViewById(getIdByName("dialog_photo_iv_4"));
		ivIcon5 = findViewById(getIdByName("dialog_photo_iv_5"));

		tvCancel = findViewById(getIdByName("dialog_photo_tvbtn_cancel"));
		ivIcon1.setOnClickListener(this);
		ivIcon2.setOnClickListener(this);
		ivIcon3.setOnClickListener(this);
		ivIcon4.setOnClickListener(this);
		ivIcon5.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		
		//使dialog充满屏幕
		setCanceledOnTouchOutside(true);
		// Width is forced to MATCH_PARENT and the decor padding is zeroed below, so the sheet
		// spans the screen edge to edge.
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.horizontalMargin=0f;
		getWindow().setAttributes(wl);
		//无边框
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		
		super.onCreate(savedInstanceState);
	}
	public int getLayoutByName(final String name) {
		return Config.getLayoutByName(name);
	}
	
	public int getIdByName(final String name) {
		return Config.getIdByName(name);
	}
	
	@Override
	public void onClick(View v) {

		// Views are told apart by id. Cancel dismisses without touching isCancel, so the flag
		// stays true.
		if (v.getId() == tvCancel.getId()) {
			dismiss();
		}
        else if (v.getId() == ivIcon1.getId()) {
            // Each avatar passes the index of its position, 1 to 5. These are the values
            // UserInfoEditFragment.initAvatar maps back to icon1 to icon5.
            HttpProxy.setIcon(UserModel.getInstance().getUser().getUid(),1);
            isCancel = false;
            finishDialog();
        }
        else if (v.getId() == ivIcon2.getId()) {
            HttpProxy.setIcon(UserModel.getInstance().getUser().getUid(),2);
            isCancel = false;
            finishDialog();
        }
        else if (v.getId() == ivIcon3.getId()) {
            HttpProxy.setIcon(UserModel.getInstance().getUser().getUid(),3);
            isCancel = false;
            finishDialog();
        }
        else if (v.getId() == ivIcon4.getId()) {
            HttpProxy.setIcon(UserModel.getInstance().getUser().getUid(),4);
            isCancel = false;
            finishDialog();
        }
        else if (v.getId() == ivIcon5.getId()) {
            HttpProxy.setIcon(UserModel.getInstance().getUser().getUid(),5);
            isCancel = false;
            finishDialog();
        }
    }

    /**
     * Dismisses first, then notifies the registered callback if there is one. The callback is null
     * when no screen has registered.
     */
    private void finishDialog(){
        dismiss();
        if (AvatarChangeManager.getAvatarChangeCallback() != null) {
            AvatarChangeManager.getAvatarChangeCallback().onSuccess();
        }
    }
	
	public interface OnSelectListener {
		void onSelectAlbum();
		void onSelectCamera();
		void onCancel();
	}

    public boolean isCancel() {
        return isCancel;
    }
}
