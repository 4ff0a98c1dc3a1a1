package com.obtarix.shhc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;
import com.game.server.SdkServer;
import com.pay.cashier.Cashier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a player would (server stand-in up, MainActivity built) and plays the game's
 * side on the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected EgretNativeAndroid engine;

    @Before
    public void resetProcess() throws Exception {
        SdkServer.start();
        SdkServer.setClock(Clock.systemDefaultZone());
        GMSDK.setThirdSDKinited(false);
        FloatWindow.destroy();
        EgretNativeAndroid.last = null;
        Cashier.setAnswer(Cashier.UNPAID);
    }

    /** Starts the app; each test is a new process. */
    protected EgretNativeAndroid startGame() {
        EgretNativeAndroid.last = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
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

    /** Real-names the player through the game's doBindId call and the bind screen it opens. */
    protected void bindIdCard(int age) {
        engine.callFromGame("doBindId", "");
        submitIdCard(shadowOf(activity).getNextStartedActivity(), age);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return engine.calls.contains("doBindIdDone:1");
            }
        });
        engine.calls.clear();
    }

    /** The bind screen of the intent takes the ID card of a player of that age. */
    protected static void submitIdCard(Intent intent, int age) {
        Activity bind = Robolectric.buildActivity(BindIdCardActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.user_form_et1)).setText("张三");
        String birth = LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        ((EditText) bind.findViewById(R.id.user_form_et2)).setText("110101" + birth + "123X");
        bind.findViewById(R.id.user_form_submit).performClick();
    }

    /** The server's time from now on: the next such day from today, at that hour and minute. */
    protected static void serverTime(DayOfWeek day, int hour, int minute) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate date = LocalDate.now().with(TemporalAdjusters.nextOrSame(day));
        SdkServer.setClock(Clock.fixed(date.atTime(hour, minute).atZone(zone).toInstant(), zone));
    }

    /** The real-name tip shown last. */
    protected static RealNameTipsDialog tip() {
        RealNameTipsDialog tip = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            tip = dialog instanceof RealNameTipsDialog ? (RealNameTipsDialog) dialog : tip;
        }
        return tip;
    }

    protected static String tipText() {
        return ((TextView) tip().findViewById(R.id.gm_realname_tips_info)).getText().toString();
    }

    /** MainActivity again in this process, until its login shows a tip. */
    protected void restartForTip() {
        final RealNameTipsDialog before = tip();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tip() != before);
    }

    /** The game's doPay call; waits for the cashier, toast or dialog that answers it. */
    protected void pay(String price) {
        final int orders = logCount("Cashier", "order");
        final int toasts = ShadowToast.shownToastCount();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        engine.callFromGame("doPay", "{productId:'p" + price + "',productName:'灵玉" + price + "',productPrice:'" + price
                + "',roleId:'r1',roleName:'角色',zoneId:'1',zoneName:'一区',gameReceipts:'receipt'}");
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return logCount("Cashier", "order") > orders || ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != dialog;
            }
        });
    }

    /** Whether the SDK's float button shows over the game. */
    protected boolean floatShown() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "用户中心", View.FIND_VIEWS_WITH_TEXT);
        return found.size() == 1 && found.get(0).getVisibility() == View.VISIBLE;
    }

    /** Serves the bytes on this machine; a URL on it. */
    protected static String serve(final byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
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
}
