/*
 * Robolectric tests of RealNameTipsDialog: the text and buttons it shows for each code, what its
 * buttons do, and how SdkServer's guest and minor time limits reach it after a login. The first
 * tests build the dialog directly on the running activity. The later tests let a full login pick
 * the code, move the main looper's clock forward to use up the time, and follow the screens that
 * the buttons open.
 */
package com.obtarix.shhc;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameTipsDialogTest extends GameTestBase {

    /**
     * Builds and shows a dialog for one code; the 25 is the number of minutes that the 1110, 1111
     * and 1113 texts print, and errorMsg is the server's message.
     */
    private RealNameTipsDialog show(int type, String errorMsg) {
        RealNameTipsDialog dialog = new RealNameTipsDialog(activity, 25, type, (String) null);
        dialog.setRealNameErrorMsg(errorMsg);
        dialog.show();
        return dialog;
    }

    private static String text(RealNameTipsDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void textsButtonsAndServerMessage() {
        startGame();
        // Each row gives the code, the expected main text, the left button text (null when that
        // button is gone), the right button text, and whether a non-empty server message replaces
        // the main text.
        Object[][] cases = {
                {1108, RealNameTipsDialog._REALNAME_PLAY_8_22_TEXT, null, "退出游戏", true},
                {1109, RealNameTipsDialog._REALNAME_PLAY_MORE_ONEHALF_TEXT, null, "退出游戏", true},
                {1110, "根据规定未成年人非节假日累计游玩时长不可超过90分钟。您还可游玩25分钟", null, "关闭", false},
                {1113, "根据规定未成年人节假日累计游玩时长不可超过180分钟。您还可游玩25分钟", null, "关闭", false},
                {1111, "根据规定未实名制认证用户只能游玩60分钟，您还可游玩25分钟", "关闭", "前去认证", true},
                {1112, RealNameTipsDialog._REALNAME_PLAY_REMAIN_TIME_TEXT2, "切换账号", "前去认证", true},
        };
        for (Object[] c : cases) {
            RealNameTipsDialog dialog = show((Integer) c[0], "");
            assertEquals(c[1], text(dialog, R.id.gm_realname_tips_info));
            View left = dialog.findViewById(R.id.gm_realname_tips_left);
            assertEquals(c[2] == null ? View.GONE : View.VISIBLE, left.getVisibility());
            if (c[2] != null) {
                assertEquals(c[2], text(dialog, R.id.gm_realname_tips_left));
            }
            assertEquals(c[3], text(dialog, R.id.gm_realname_tips_right));
            // the red style of the settings
            assertEquals(0xFFFF5757, ((TextView) dialog.findViewById(R.id.gm_realname_tips_info_title)).getCurrentTextColor());
            // Back does not close the dialog for any of these codes, so it is dismissed by hand
            // before the next one is built.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.dismiss();

            // For 1110 and 1113 the built-in text stays even when there is a server message; for
            // the other four codes the message is shown instead.
            String shown = text(show((Integer) c[0], "今日游戏时间已用完"), R.id.gm_realname_tips_info);
            assertEquals(c[4], shown.equals("今日游戏时间已用完"));
        }
    }

    @Test
    public void rightButtonActions() {
        startGame();
        show(1111, "").findViewById(R.id.gm_realname_tips_right).performClick();
        assertEquals(BindIdCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ConfigManager.getInstance().getRealNameInfoEntity().setRealname(true);
        show(2101, "");
        // getNextStartedActivity removed the 1111 intent above, so null here means that showing
        // 2101 for a real-named user started no screen by itself.
        assertNull(shadowOf(activity).getNextStartedActivity());

        show(1112, "").findViewById(R.id.gm_realname_tips_right).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindIdCardActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen learns which tip sent it through the from extra.
        assertEquals(1112, bind.getIntExtra("from", 0));

        show(1109, "").findViewById(R.id.gm_realname_tips_right).performClick();
        // The right button of 1109 ends the activity.
        waitFor(() -> activity.isFinishing());
    }

    @Test
    public void guestPlaysSixtyMinutesADay() {
        serverTime(DayOfWeek.MONDAY, 9, 0);
        startGame();
        // On Monday at 9:00 the first login of the day gives the guest 60 minutes and code 1111.
        assertEquals("根据规定未实名制认证用户只能游玩60分钟，您还可游玩60分钟", tipText());
        // After those 60 minutes pass on the main looper's clock, the tip switches to the 1112
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertEquals(RealNameTipsDialog._REALNAME_PLAY_REMAIN_TIME_TEXT2, tipText());
        // the day's next start: no game until an adult's ID card is bound
        serverTime(DayOfWeek.MONDAY, 10, 1);
        restartForTip();
        RealNameTipsDialog atLogin = tip();
        assertSame(atLogin, ShadowDialog.getLatestDialog());
        assertEquals(RealNameTipsDialog._REALNAME_PLAY_REMAIN_TIME_TEXT2, tipText());
        atLogin.findViewById(R.id.gm_realname_tips_right).performClick();
        // With an adult's ID number, SdkServer's login answers code 0 with no time limit, and a
        // new engine loads.
        submitIdCard(shadowOf(activity).getNextStartedActivity(), 30);
        waitFor(() -> EgretNativeAndroid.last != engine && EgretNativeAndroid.last.url != null);
        // No tip newer than the one from the login is reported after the bind.
        assertSame(atLogin, tip());
    }

    @Test
    public void guestWhoGivesAnAdultsCardPlaysOn() {
        serverTime(DayOfWeek.WEDNESDAY, 14, 0);
        startGame();
        RealNameTipsDialog guestTip = tip();
        guestTip.findViewById(R.id.gm_realname_tips_right).performClick();
        submitIdCard(shadowOf(activity).getNextStartedActivity(), 30);
        waitFor(() -> engine.calls.contains("doBindIdDone:1"));
        // The 60 minutes that would end a guest's time pass, and the tip from the guest's login is
        // still the one reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        waitFor(() -> EgretNativeAndroid.last != engine && EgretNativeAndroid.last.url != null);
        assertSame(guestTip, tip());
    }

    @Test
    public void switchAccountLogsInAgain() {
        startGame();
        assertTrue(floatShown());
        // The left button of 1112 switches accounts: it hides the float, clears the saved token
        // and sets the switch mark until the next login.
        show(1112, "").findViewById(R.id.gm_realname_tips_left).performClick();
        assertFalse(floatShown());
        assertEquals("", SharedPreferencesUtil.getString("gm_token"));
        assertTrue(ConfigManager.getInstance().isSwitchFromUsercenter());
        final EgretNativeAndroid before = engine;
        waitFor(() -> EgretNativeAndroid.last != before && EgretNativeAndroid.last.url != null);
        // The mark is cleared once the new engine has a URL, which means the new login has
        // finished.
        assertFalse(ConfigManager.getInstance().isSwitchFromUsercenter());
    }
}
