package com.game.sdk.reconstract.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;

import com.game.sdk.reconstract.base.Config;

/**
 * Hosts the user-centre fragments, starting at the profile.
 */
public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Config.getLayoutByName("activity_user_center"));
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(Config.getIdByName("user_center_container"), new UserInfoEditFragment(), UserInfoEditFragment.class.getName())
                    .commit();
        }
    }

    /**
     * Back goes to the screen before, and leaves from the first one.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
