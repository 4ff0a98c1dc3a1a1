/*
 * Tests how the settings JSON held by ConfigManager gates and shapes the data plugins. It covers
 * which plugin libraries start and log, and how report_settings changes the payment each channel
 * reports. It also covers what GMSDK's start-up calls leave behind and how an APK download is
 * saved and handed to the installer. Tests change the shared settings in place, and
 * restoreSettings writes the saved values back after each one.
 */
package com.obtarix.shhc;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.game.dataplugin.channel.KSSDKUtils;
import com.game.dataplugin.channel.PDDUtils;
import com.game.dataplugin.channel.UCUtils;
import com.game.sdk.GMSDK;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.utils.DownloadManagerHelper;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataPluginTest extends GameTestBase {
    /**
     * The live settings object, so puts here are seen by the plugins at their next call.
     */
    private final JSONObject settings = ConfigManager.getInstance().getSettings();
    /**
     * Text snapshot taken when JUnit creates the instance for a test, before any change.
     */
    private final String saved = settings.toString();

    @After
    public void restoreSettings() throws Exception {
        JSONObject original = new JSONObject(saved);
        // Each saved key is written back into the same object the plugins read, rather than
        // swapping the object.
        for (Iterator<String> keys = original.keys(); keys.hasNext(); ) {
            String key = keys.next();
            settings.put(key, original.get(key));
        }
    }

    /**
     * Messages of one tag starting with prefix, in log order; an empty prefix keeps all of them.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void pluginsStartByTheSettings() throws Exception {
        // GismSDK and PAPAction have already logged their init at application start, before
        // startGame.
        assertEquals("[init uc-shhc shhc uc]", logs("GismSDK", "init").toString());
        assertEquals("[init pdd-shhc]", logs("PAPAction", "init").toString());
        startGame();
        // TurboAgent starts only with the game, then reports the app active once.
        assertEquals("[init 80123 shhc 17]", logs("TurboAgent", "init").toString());
        assertEquals(1, logs("TurboAgent", "onAppActive").size());
        assertEquals("[onEventRegister 3 true]", logs("PAPAction", "onEventRegister").toString());
        assertEquals("[onEvent register success=true type=gm]", logs("GismSDK", "onEvent register").toString());

        // With ks off and access_third_sdk empty, TurboAgent and PAPAction stay silent even when
        // the init hooks run again, and GismSDK logs only onLaunchApp.
        settings.getJSONObject("ks").put("on", false);
        settings.put("access_third_sdk", new org.json.JSONArray());
        ShadowLog.clear();
        PluginDataUtils.getInstance().initInMainActivity(activity);
        UCUtils.initUCInApplication(activity.getApplication());
        PDDUtils.initPDDInApplication(activity.getApplication());
        KSSDKUtils.onFormSubmit(6);
        KSSDKUtils.onEvent("level", new JSONObject());
        assertTrue(ShadowLog.getLogsForTag("TurboAgent").isEmpty());
        assertEquals("[onLaunchApp]", logs("GismSDK", "").toString());
        assertTrue(ShadowLog.getLogsForTag("PAPAction").isEmpty());

        // The ks flag is read at each call: switching it back on lets form submits and events
        // through without a new init.
        settings.getJSONObject("ks").put("on", true);
        KSSDKUtils.onFormSubmit(6);
        KSSDKUtils.onEvent("level", new JSONObject().put("n", 3));
        assertEquals("[onFormSubmit, onEvent level {\"n\":3}]", logs("TurboAgent", "").toString());
    }

    @Test
    public void reportSettingsPerChannel() throws Exception {
        String entry = "{\"name\":\"%s\",\"amount\":\"0.5\",\"num\":3,\"fixed_amount\":-1}";
        // report settings, then for each channel what it reports for a payment of 10
        Object[][] rows = {
                {"", 1, "10"},
                {"{\"report_list\":[" + entry + "]}", 3, "5"},
                {"{\"report_list\":[{\"name\":\"%s\",\"amount\":\"0.5\",\"num\":1,\"fixed_amount\":8}]}", 1, "8"},
                {"{\"report_list\":[{\"name\":\"%s\",\"amount\":\"0.5\",\"num\":1}]}", 1, "5"},
                {"{\"report_list\":[" + entry + ",{\"name\":\"%1$s\",\"amount\":\"2\",\"num\":1,\"fixed_amount\":-1}]}", 1, "20"},
                {"{\"report_list\":[{\"name\":\"other\",\"amount\":\"0.5\",\"num\":3}]}", 1, "10"},
                {"{\"report_list\":[{\"name\":\"%s\",\"amount\":\"0.5\",\"num\":0}]}", 0, ""},
                {"{\"report_list\":[{\"name\":\"%s\",\"amount\":\"half\",\"num\":1,\"fixed_amount\":-1}]}", 0, ""},
                {"{}", 0, ""},
        };
        // A payment of 10 traced per row: amount 0.5 with num 3 reports 5 three times; a
        // fixed_amount of 8 replaces the product; no fixed_amount keeps 5; of two entries for the
        // channel the later one is used (2 × 10 = 20, once); an entry for another channel or empty
        // settings leaves 10 once; num 0, a non-number amount or no report_list report nothing.
        for (Object[] row : rows) {
            String[] channels = {"kuaishou", "pdd", "uc"};
            String[][] sent = new String[3][];
            for (int c = 0; c < 3; c++) {
                // %s and %1$s both take the channel name, so both entries of a row target the same
                // channel; rows without them are alike for every channel.
                settings.put("report_settings", String.format((String) row[0], channels[c]));
                ShadowLog.clear();
                // Every pass pays 10 through all three libraries, though only the channel under
                // test's log is compared.
                KSSDKUtils.onPay(10);
                PDDUtils.onPay(true, 10f);
                UCUtils.onPay(10f, "灵玉");
                sent[c] = new String[]{logs("TurboAgent", "onPay").toString(), logs("PAPAction", "onEventOrderWay").toString(), logs("GismSDK", "onEvent pay").toString()};
            }
            String value = (String) row[2];
            String[] expected = {"onPay " + value + ".0", "onEventOrderWay 1 " + value, "onEvent pay success=true amount=" + value + ".0 content=灵玉"};
            for (int c = 0; c < 3; c++) {
                // sent[c][c] is channel c's own library log (kuaishou to TurboAgent, pdd to
                // PAPAction, uc to GismSDK), expected as num copies of the line, e.g. three of
                // "onPay 5.0".
                assertEquals(row[0] + " " + channels[c], Collections.nCopies((Integer) row[1], expected[c]).toString(), sent[c][c]);
            }
        }
        settings.put("report_settings", "");
        ShadowLog.clear();
        PDDUtils.onPay(false, 6.8f);
        // A failed PDD payment logs 0, and 6.8 is reported as 6.
        assertEquals("[onEventOrderWay 0 6]", logs("PAPAction", "onEventOrderWay").toString());
    }

    @Test
    public void sdkStartCalls() {
        Application app = RuntimeEnvironment.getApplication();
        // The only running process listed for this pid carries the ":push" name.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.obtarix.shhc:push", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        GMSDK.initApp(app);
        // In that process initApp logs once and BDOcpcUtils logs two inits.
        assertEquals(1, logs("GMSDK", "initApp").size());
        assertEquals(2, logs("BDOcpcUtils", "init").size());

        startGame();
        String deviceNo = SharedPreferencesUtil.getString("gm_device_no");
        assertFalse(deviceNo.isEmpty());
        assertEquals(1, logs("ShanYanLoginHelper", "init").size());
        assertEquals(1, logs("GMSDK", "query id: ").size());
        assertEquals(1, logs("TurboAgent", "init").size());

        // the device-id library throws: the flag is set all the same
        GMSDK.setThirdSDKinited(false);
        // A null application still counts as a second TurboAgent init.
        GMSDK.initThirdSDK(null);
        assertTrue(GMSDK.isThirdSDKinited());
        assertEquals(2, logs("TurboAgent", "init").size());
        // With the flag set, another call inits nothing and keeps the stored device number.
        GMSDK.initThirdSDK(app);
        assertEquals(2, logs("TurboAgent", "init").size());
        assertEquals(deviceNo, SharedPreferencesUtil.getString("gm_device_no"));

        // A null OAID makes getOaid return an empty string, not null.
        GMSDK.setOaid(null);
        assertEquals("", GMSDK.getOaid());
        // the host's clock, as the app reads it
        GMSDK.doSaveTime();
        // doSaveTime stores the current millis under gm_app_live_time in the gm_sdk preferences.
        assertEquals(ShadowSystem.currentTimeMillis(), app.getSharedPreferences("gm_sdk", Context.MODE_PRIVATE).getLong("gm_app_live_time", 0));
    }

    @Test
    public void apkDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startGame();
        final byte[] apk = "PK apk bytes".getBytes();
        // The download is expected at GMZS/GMZS.apk under the app's files directory.
        final File saved = new File(activity.getFilesDir(), "GMZS/GMZS.apk");
        DownloadManagerHelper.getInstance().init(activity).startDownLoad(serve(apk));
        // Starting the installer marks the end of the download.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data URI reads back, through the content resolver, the exact served
        // bytes.
        assertArrayEquals(apk, activity.getContentResolver().openInputStream(install.getData()).readAllBytes());

        saved.delete();
        // With storage unmounted, nothing is saved within 300 ms.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DownloadManagerHelper.getInstance().init(activity).startDownLoad(serve(apk));
        Thread.sleep(300);
        assertFalse(saved.exists());
    }
}
