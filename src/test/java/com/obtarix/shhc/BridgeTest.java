/*
 * Robolectric tests of the bridge between the game engine and the native SDK. Each test starts the
 * game, makes the game's calls with engine.callFromGame or game(), and checks the answers recorded
 * in engine.calls. It also checks the activities, dialogs, toasts, clipboard, gallery writes and
 * library log lines the calls cause.
 */
package com.obtarix.shhc;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.WebViewActivity;
import com.gm.qmxb.bilibili.loadview.CustomProgressDialog;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends GameTestBase {

    @Test
    public void imageSave() throws Exception {
        startGame();
        // Without the storage permission the save requests it, shows the permission toast and
        // answers 0.
        game("doImageSave", "{picUrl:'http://127.0.0.1:1/none.png',picName:'share'}", "doImageSaveDone:0");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("请先允许权访问设备权限才可以进行图片保存", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Old answers are cleared so the next wait needs a fresh doImageSaveDone:0 rather than the
        // one above.
        engine.calls.clear();
        game("doImageSave", "{picUrl:'http://127.0.0.1:1/none.png',picName:'share'}", "doImageSaveDone:0");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // the device's gallery
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The shadow resolver keeps no data, so the image bytes written to the first inserted
        // gallery row (id 1) are caught in this stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        game("doImageSave", "{picUrl:'" + serve(png.toByteArray()) + "',picName:'share'}", "doImageSaveDone:1");
        // picName becomes the gallery row's _display_name.
        assertEquals("share", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void shareToWeibo() {
        // From here on, starting an intent no activity resolves fails, so the share's activity
        // start must resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        startGame();
        engine.callFromGame("share", "{share_msg:'来玩',share_targeturl:'http://127.0.0.1/game'}");
        WeiboMultiMessage sent = new WeiboMultiMessage();
        // The message is read back from the extras of the activity the share started for a result.
        sent.readFromBundle(shadowOf(activity).getNextStartedActivityForResult().intent.getExtras());
        assertEquals("来玩 http://127.0.0.1/game", sent.textObject.text);
        // Errcode 0 must answer doShareDone:1 and errcode 2 doShareDone:0; answers arrive through
        // the main looper, so the test waits for both.
        activity.onActivityResult(1, 0, new Intent().putExtra("_weibo_resp_errcode", 0));
        activity.onActivityResult(1, 0, new Intent().putExtra("_weibo_resp_errcode", 2));
        waitFor(() -> engine.calls.contains("doShareDone:1") && engine.calls.contains("doShareDone:0"));
    }

    @Test
    public void loadingClosesAndAdsShow() {
        startGame();
        // The ad call opens a loading dialog and echoes its extra in the answer.
        game("doAdShow", "{adType:1,extra:'before'}", "doAdShowDone:before");
        Dialog loading = ShadowDialog.getLatestDialog();
        engine.callFromGame("doCancelLoading", "");
        // Closing lags the cancel: still open after 400 ms of main-looper time, closed by 500 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(loading.isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(loading.isShowing());
        game("doAdShow", "{adType:1,extra:'gold'}", "doAdShowDone:gold");
        game("doAdShow", "{adType:1,extra:'again'}", "doAdShowDone:again");
        // Of the three shows, exactly two log a ready show.
        assertEquals(2, logCount("TopOn", "show ready=true"));
    }

    @Test
    public void spotsAndEvents() {
        startGame();
        String uid = UserModel.getInstance().getUser().getUid();
        String role = "{roleName:'侠客',roleServer:'s1',roleLevel:'12',roleId:'r9'}";
        engine.callFromGame("doSpot", "{spotType:'1',extra:\"" + role + "\"}");
        assertEquals(1, logCount("GismSDK", "onEvent role"));
        // spotType 1 logs a role event to GismSDK and to Tracking, where param5 joins the prefix,
        // server s1 and the uid with underscores, and param6 is the uid.
        assertEquals(1, logCount("Tracking", "event_1 {param5=gm88_s1_" + uid + ", param6=" + uid + "}"));
        engine.callFromGame("doSpot", "{spotType:'2',extra:\"" + role + "\"}");
        // spotType 2 sends the beginner-guide event with the uid as JSON.
        assertEquals(1, logCount("TurboAgent", "onEvent over_beginner_guide {\"uid\":\"" + uid + "\"}"));
        engine.callFromGame("doSpot", "{spotType:'3',extra:\"" + role + "\"}");
        // spotType 3 passes roleLevel 12 to GismSDK's upgrade and the whole role to Thinking.
        assertEquals(1, logCount("GismSDK", "upgrade level=12"));
        assertEquals(1, logCount("Thinking", "update_role level=12 name=侠客 server=s1 id=r9"));
        engine.callFromGame("doEventInfo", "{event:'open_bag'}");
        // doEventInfo hands its message to Thinking's track unchanged.
        assertEquals(1, logCount("Thinking", "track {event:'open_bag'}"));

        // what the game sends wrong is dropped
        engine.callFromGame("doSpot", "{spotType:'1'}");
        engine.callFromGame("doPay", "not json");
        engine.callFromGame("doAdShow", "{adType:1}");
        // Idling runs any answer the bad calls might post before the checks.
        idle();
        assertEquals(1, logCount("GismSDK", "onEvent role"));
        // No call in this test, good or bad, has answered the game.
        assertTrue(engine.calls.isEmpty());
    }

    @Test
    public void lifeCycle() {
        startGame();
        assertTrue(floatShown());
        // One back press shows the press-again-to-exit toast instead of leaving.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Pausing pauses the engine, hides the float button and logs one AppLog pause.
        controller.pause();
        assertEquals("paused", engine.state);
        assertFalse(floatShown());
        assertEquals(1, logCount("AppLog", "onPause MainActivity"));
        controller.resume();
        assertEquals("running", engine.state);
        assertTrue(floatShown());
        // The engine received exactly the pause then the resume notice, each with an empty
        // argument.
        assertEquals("[onPause:, onResume:]", engine.calls.toString());
        // Destroying removes the float button and reports the app exit to GismSDK once.
        controller.destroy();
        assertFalse(floatShown());
        assertEquals(1, logCount("GismSDK", "onExitApp"));
    }

    @Test
    public void pagesAndPlatform() {
        startGame();
        engine.callFromGame("openCustomer", "");
        Intent customer = shadowOf(activity).getNextStartedActivity();
        // The customer page opens in WebViewActivity with its URL as the url extra.
        assertEquals(WebViewActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18088/customer", customer.getStringExtra("url"));
        // Code 1 opens the URL with ACTION_VIEW; the answer echoes code and info, slashes
        // JSON-escaped, with result 1.
        game("openPlatform", "{code:'1',info:'http://127.0.0.1/news'}", "openPlatformDone:{\"code\":\"1\",\"info\":\"http:\\/\\/127.0.0.1\\/news\",\"result\":\"1\"}");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // Code 3 opens the page inside the app with the URL as extra.
        game("openPlatform", "{code:'3',info:'http://127.0.0.1/page'}", "openPlatformDone:{\"code\":\"3\",\"info\":\"http:\\/\\/127.0.0.1\\/page\",\"result\":\"1\"}");
        assertEquals("http://127.0.0.1/page", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, code 2 with info 12345 answers result 0.
        game("openPlatform", "{code:'2',info:'12345'}", "openPlatformDone:{\"code\":\"2\",\"info\":\"12345\",\"result\":\"0\"}");
        game("dominigame", "", "dominigameDone:1");
        // The text goes to the clipboard as is and answers 1.
        game("doSetPasteboard", "邀请码 8848", "doSetPasteboardDone:1");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 8848", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reLoginAndReload() {
        startGame();
        String url = engine.url;
        engine.callFromGame("doReload", "{urlAdd:'server=2',screenPic:'1'}");
        // doReload appends urlAdd to the current URL with '&', here url + "&server=2", and the new
        // engine exists as soon as the call returns.
        assertEquals(url + "&server=2", EgretNativeAndroid.last.url);
        CustomProgressDialog loading = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        ImageView picture = loading.findViewById(R.id.loading_iv_pic);
        // screenPic '1' puts gm_loading_1 on the loading dialog.
        assertEquals(R.drawable.gm_loading_1, shadowOf(picture.getDrawable()).getCreatedFromResId());

        EgretNativeAndroid reloaded = EgretNativeAndroid.last;
        reloaded.callFromGame("doReload", "{urlAdd:'',screenPic:'x'}");
        // This reload finishes later, so the test waits for a newer engine.
        waitFor(() -> EgretNativeAndroid.last != reloaded);
        // With empty urlAdd the new URL ends with the user's access token, and the non-numeric
        // screenPic shows gm_loading_0.
        assertTrue(EgretNativeAndroid.last.url.endsWith("accessToken=" + UserModel.getInstance().getUser().token));
        picture = ShadowDialog.getLatestDialog().findViewById(R.id.loading_iv_pic);
        assertEquals(R.drawable.gm_loading_0, shadowOf(picture.getDrawable()).getCreatedFromResId());

        final EgretNativeAndroid before = EgretNativeAndroid.last;
        before.callFromGame("doReLogin", "");
        // doReLogin also ends with a fresh engine that has a URL.
        waitFor(() -> EgretNativeAndroid.last != before && EgretNativeAndroid.last.url != null);
    }
}
