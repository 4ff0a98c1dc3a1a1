/*
 * Keeps the Application and the device's caid in static fields, and looks up SDK resources by name
 * in the app's package. caid stays empty until setCaid is called.
 */
package com.game.sdk.reconstract.base;

import android.app.Application;

/**
 * The app and device values that the SDK needs, and its resources looked up by name.
 */
public class Config {
    private static Application mApplication;
    private static String caid = "";

    public static void setApplication(Application application) {
        mApplication = application;
    }

    public static String getCaid() {
        return caid;
    }

    public static void setCaid(String id) {
        caid = id;
    }

    private static int getResByName(String name, String type) {
        // setApplication must run first, or this throws; getIdentifier returns 0 when no resource
        // of that name and type exists.
        return mApplication.getResources().getIdentifier(name, type, mApplication.getPackageName());
    }

    public static int getStyleByName(String name) {
        return getResByName(name, "style");
    }

    public static int getLayoutByName(String name) {
        return getResByName(name, "layout");
    }

    public static int getIdByName(String name) {
        return getResByName(name, "id");
    }

    public static int getDrawableByName(String name) {
        return getResByName(name, "drawable");
    }
}
