package com.game.sdk.reconstract.presenter;

import com.game.sdk.reconstract.model.User;

/**
 * The current user, and the listener told when an account bind completes.
 */
public class UserModel {
    private static UserModel mInstance;
    private User user;
    private OnBindedAccountListener onBindedAccountListener;

    public static UserModel getInstance() {
        if (mInstance == null) {
            mInstance = new UserModel();
        }
        return mInstance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isNeedBindIdCardInfo() {
        return user.idNo.isEmpty();
    }

    public boolean isBindWechat() {
        return user.wechat;
    }

    public void setOnBindedAccountListener(OnBindedAccountListener listener) {
        onBindedAccountListener = listener;
    }

    /**
     * Takes the user that a bind answered with and tells the listener.
     */
    public void onAccountBinded(User binded) {
        user = binded;
        if (onBindedAccountListener != null) {
            onBindedAccountListener.onChange();
        }
    }

    public interface OnBindedAccountListener {
        void onChange();
    }
}
