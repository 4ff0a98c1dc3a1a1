package com.game.sdk.reconstract.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.Thinking;

/**
 * A user-centre screen (framework Fragment) in the container of UserCenterActivity.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity baseActivity;
    private BaseFragment beforeFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (Activity) context;
    }

    /**
     * The fragment of that class in the activity, or a new one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseFragment> T getFragmentByName(Activity activity, Class<T> cls) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(cls.getName());
        try {
            return fragment != null ? (T) fragment : cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int getLayoutByName(String name) {
        return Config.getLayoutByName(name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(name);
    }

    /**
     * Opens the fragment in place of this one; back comes back here.
     */
    public void redirectFragment(BaseFragment fragment) {
        fragment.beforeFragment = this;
        getFragmentManager().beginTransaction()
                .replace(Config.getIdByName("user_center_container"), fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * The screen shows the current user again each time it comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    protected void notifyBeforeFragmentData(Bundle bundle) {
        if (beforeFragment != null) {
            beforeFragment.onDataChange(bundle);
        }
    }

    public void onDataChange(Bundle bundle) {
    }

    protected void onBackPressed() {
        baseActivity.onBackPressed();
    }

    public void refreshUserInfo() {
        onRefreshUserInfo(UserModel.getInstance().getUser());
    }

    public void onRefreshUserInfo(User user) {
    }

    protected void logMyClickEvent(String event) {
        Thinking.track(event);
    }
}
