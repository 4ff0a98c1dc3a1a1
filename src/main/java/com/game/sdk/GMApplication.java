package com.game.sdk;

import android.content.Context;

/**
 * Holds the application context for the SDK classes that have no context of their own.
 */
public class GMApplication {
    private static GMApplication mInstance;
    private Context mContext;

    public static GMApplication getInstance() {
        if (mInstance == null) {
            mInstance = new GMApplication();
        }
        return mInstance;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        mContext = context;
    }
}
