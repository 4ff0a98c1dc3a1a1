/*
 * Stand-in for the Egret native engine: it renders nothing. It keeps the URL it was started with,
 * the bridge calls that the activity registers, and logs every call to the game, so that a test or
 * the launcher can play the game's side (callFromGame).
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNative";
    /** The engine created last, the one the game runs in. */
    public static EgretNativeAndroid last;

    public final Config config = new Config();
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    /** Each call to the game as "name:value". */
    public final List<String> calls = new ArrayList<>();
    public String url;
    public String state = "created";
    private final FrameLayout rootLayout;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
        last = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        state = "running";
        TextView view = new TextView(rootLayout.getContext());
        view.setText(url);
        rootLayout.addView(view);
        Log.i(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        calls.add(name + ":" + value);
        Log.i(TAG, "to game " + name + ":" + value);
    }

    /** The game's side: calls the activity's bridge interface of that name. */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }
}
