/*
 * Robolectric tests of how the game activity starts: a guest login against the local SdkServer, a
 * start with no network, and a start while that server is down. Each test drives MainActivity
 * through helpers it inherits and then checks log lines, toasts, dialogs, the login button and the
 * URL the game engine loaded. The login test relies on SdkServer keeping its users in memory, so a
 * second start in the same test finds the same token.
 */
package com.obtarix.shhc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.game.server.SdkServer;
import com.gm.qmxb.bilibili.utils.BitMapUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityLoginTest extends GameTestBase {

    @Test
    public void guestLoginOpensTheGameWithItsToken() throws Exception {
        startGame();
        assertEquals(1, logCount("GMSDK", "initApp"));
        assertEquals(1, logCount("BDOcpcUtils", "init"));
        assertTrue(BitMapUtil.getInstance().getBitmapY() <= 0);
        // The height is checked against 160 plus the y value, and the line above has shown that y
        // is zero or negative, so the height is at most 160.
        assertEquals(160 + BitMapUtil.getInstance().getBitmapY(), BitMapUtil.getInstance().getBitmap().getHeight());

        String token = SharedPreferencesUtil.getString("gm_token");
        // SdkServer's /game_url answer ends at the accessToken, so the &gameId=10086 part is added
        // on the client side; the token must be the one kept in the preferences.
        assertEquals("http://127.0.0.1:18088/game/index.html?accessToken=" + token + "&gameId=10086", engine.url);
        assertSame(engine.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // For a new guest with no ID number, SdkServer's login answers 1111 with remain_time 60,
        // and in that case the test expects a dialog to be open after the start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        game("doGetToken", "", "doGetTokenDone:" + token);

        // GM.init and GM.login both went through initThirdSDK: the third-party init ran once
        assertEquals(1, logCount("shuzilm", "init"));
        assertEquals(1, logCount("TurboAgent", "onRegister"));
        // the next start in this process logs in once, by the kept token
        startGame();
        Thread.sleep(300);
        idle();
        // Two engine initializations mean the second start built a new engine, while the single
        // onRegister means the third-party registration did not run again.
        assertEquals(2, logCount("EgretNative", "initialize"));
        assertEquals(1, logCount("TurboAgent", "onRegister"));
        // SdkServer finds the user again through byToken, so the second URL carries the same
        // accessToken.
        assertTrue(engine.url.contains("accessToken=" + token + "&"));
    }

    @Test
    public void noNetworkOnlyToasts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals("当前无网络, 请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // No engine was created, so the game never started.
        assertNull(EgretNativeAndroid.last);
    }

    @Test
    public void failedLoginShowsTheLoginButton() {
        // With the server stopped, the login's requests get no answer; stop does nothing if the
        // server is already down, and a later start() builds a new SdkServer with no users.
        SdkServer.stop();
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final View login = activity.findViewById(R.id.iv_game_login);
            BooleanSupplier shown = new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return login.getVisibility() == View.VISIBLE;
                }
            };
            waitFor(shown);
            // The first click hides the button while a login runs; when that login also fails, the
            // button shows again, and the second click brings the toast that asks the player to
            // click later.
            login.performClick();
            assertEquals(View.GONE, login.getVisibility());
            waitFor(shown);
            login.performClick();
            assertEquals("请稍后再点击登录按钮", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping again leaves the server down; the next start() makes a new instance, so
            // users and tokens from this test are not kept.
            SdkServer.stop();
        }
    }
}
