/*
 * Stand-in for the UC Gism SDK's config builder.
 */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    String appId, appName, appChannel;

    public static GismConfig newBuilder(Application application) {
        return new GismConfig();
    }

    public GismConfig appID(String appId) {
        this.appId = appId;
        return this;
    }

    public GismConfig appName(String appName) {
        this.appName = appName;
        return this;
    }

    public GismConfig appChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public GismConfig build() {
        return this;
    }
}
