/*
 * On process start, after Application setup, runs GMSDK.initApplication and initApp, then the
 * UCUtils and PDDUtils application hooks, in that order.
 */
package com.obtarix.shhc;

import android.app.Application;

import com.game.dataplugin.channel.PDDUtils;
import com.game.dataplugin.channel.UCUtils;
import com.game.sdk.GMSDK;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GMSDK.initApplication(this);
        GMSDK.initApp(this);
        UCUtils.initUCInApplication(this);
        PDDUtils.initPDDInApplication(this);
    }
}
