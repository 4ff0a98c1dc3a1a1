package com.obtarix.shhc;

import android.os.Looper;
import android.util.Log;

import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.game.server.SdkServer;
import com.pay.cashier.Cashier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a player would (server stand-in up, MainActivity built) and plays the game's
 * side on the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected MainActivity activity;
    protected EgretNativeAndroid engine;

    @Before
    public void resetProcess() throws Exception {
        SdkServer.start();
        // what a new process would have
        GMSDK.setThirdSDKinited(false);
        FloatWindow.destroy();
        EgretNativeAndroid.last = null;
        Cashier.setAnswer(Cashier.UNPAID);
    }

    protected EgretNativeAndroid startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return EgretNativeAndroid.last != null && EgretNativeAndroid.last.url != null;
            }
        });
        engine = EgretNativeAndroid.last;
        return engine;
    }

    /** Runs the main looper and the threads until the condition holds, 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game calls the bridge, then waits until the game has got answer. */
    protected void game(String name, String message, final String answer) {
        engine.callFromGame(name, message);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return engine.calls.contains(answer);
            }
        });
    }

    protected static int logCount(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    protected static void waitForLog(final String tag, final String text) {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return logCount(tag, text) > 0;
            }
        });
    }
}
