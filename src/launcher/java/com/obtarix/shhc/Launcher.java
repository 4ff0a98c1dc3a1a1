/*
 * Runs the app once inside a Robolectric test so it can be started from a plain main method. main
 * hands Launcher to JUnitCore, which runs start under the RunWith runner. start boots the SDK
 * server, builds MainActivity, and pumps the main looper until EgretNativeAndroid.last carries a
 * url or 15 seconds pass. It then reads dialogs, toasts and the engine's view from static shadow
 * state, and makes two game calls. The process exit status reports whether the test passed.
 */
package com.obtarix.shhc;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.server.SdkServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part only. It starts the SDK server stand-in, builds MainActivity
 * with Robolectric (which creates the Application from the manifest), lets its looper and threads
 * run until the game URL has reached the engine stand-in, and prints what a player would see.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // Going through JUnitCore lets the RunWith runner set up the Robolectric Android
        // environment, which a direct call to start would not have.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The status is 0 only when there is no failure and 1 otherwise; System.exit also ends the
        // JVM while threads started during the run may still be alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Started first, so the server is up before anything the activity triggers can reach it.
        SdkServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("app started: " + activity.getApplication().getClass().getSimpleName() + " -> " + activity.getClass().getSimpleName());
        // The wait is capped at 15 seconds, and the loop ends early once the engine has a url.
        long deadline = System.currentTimeMillis() + 15000;
        while ((EgretNativeAndroid.last == null || EgretNativeAndroid.last.url == null) && System.currentTimeMillis() < deadline) {
            // Posted main-thread work, such as the callbacks HttpProxy posts from its threads,
            // runs only when the test idles the looper; the sleep gives those threads time to
            // finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("loading dialog shown: " + (dialog != null && dialog.isShowing()));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof RealNameTipsDialog && shown.isShowing()) {
                System.out.println("tip shown: " + ((TextView) shown.findViewById(R.id.gm_realname_tips_info)).getText());
            }
        }
        System.out.println("last toast: " + (ShadowToast.getTextOfLatestToast() == null ? "none" : ShadowToast.getTextOfLatestToast()));
        EgretNativeAndroid engine = EgretNativeAndroid.last;
        // A timeout ends here with a printed message, and the test still passes.
        if (engine == null || engine.url == null) {
            System.out.println("the game did not start");
            return;
        }
        System.out.println("engine loaded: " + engine.url);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view counts as shown when the engine's root layout is the first child of the
        // activity's content view.
        System.out.println("screen: game view shown: " + (content.getChildAt(0) == engine.getRootFrameLayout())
                + ", text " + ((TextView) engine.getRootFrameLayout().getChildAt(0)).getText());
        engine.callFromGame("doGetToken", "");
        engine.callFromGame("doCancelLoading", "");
        // Advances the main looper's clock by 600 ms, so that work delayed up to then runs before
        // the dialog is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        System.out.println("loading dialog shown after doCancelLoading: " + dialog.isShowing());
        System.out.println("calls to the game: " + engine.calls);
    }
}
