/*
 * Robolectric tests of in-game payment and of the limits that SdkServer's /pay/order and /login
 * set for real-named players. Each test starts the game, binds an ID card of a given age and pays
 * through inherited helpers, and the Cashier answer decides whether a payment ends paid,
 * cancelled, unpaid or failed. Results are read from toasts, from the log lines of the analytics
 * stubs and from the texts of RealNameTipsDialog. The minors' sums rely on SdkServer adding an
 * order to the month's total only when the order is notified as paid.
 */
package com.obtarix.shhc;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.pay.cashier.Cashier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends GameTestBase {

    @Test
    public void adultPaysAtTheCashier() {
        startGame();
        // An adult has no single or monthly limit in SdkServer's order(), so the outcome of each
        // payment below depends on the Cashier answer.
        bindIdCard(30);
        pay("6");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Cashier.setAnswer(Cashier.CANCELLED);
        pay("6");
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // Neither the failed payment nor the cancelled one is reported to TurboAgent.
        assertEquals(0, logCount("TurboAgent", "onPay"));

        Cashier.setAnswer(Cashier.PAID);
        pay("6.8");
        // The paid 6.8 is reported once to each of the three analytics stubs.
        assertEquals(1, logCount("TurboAgent", "onPay 6.8"));
        assertEquals(1, logCount("PAPAction", "onEventOrderWay 1 6"));
        assertEquals(1, logCount("GismSDK", "amount=6.8 content=灵玉6.8"));
    }

    @Test
    public void payWithoutIdCardOpensTheBindScreen() {
        startGame();
        pay("6");
        // With no ID number, SdkServer answers the order with 2101. Only the amount check comes
        // first, and no limit is checked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameTipsDialog);
        assertEquals(BindIdCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minorsLimits() {
        // age; a single payment over the limit; payments up to 35 below the month's limit; the texts
        Object[][] minors = {
                {10, "60", new String[]{"50", "50", "50", "15"}, RealNameTipsDialog._REALNAME_PAY_ONCE_MORE_TEXT,
                        "8周岁以上未满16周岁的用户，每月充值金额累计不可超过200元，您还能充值35元。"},
                {16, "150", new String[]{"100", "100", "100", "65"}, RealNameTipsDialog._REALNAME_PAY_ONCE_MORE_TEXT2,
                        "16周岁以上未满18周岁的用户，每月充值金额累计不可超过400元，您还能充值35元。"},
        };
        // Worked for the first row: age 10 is under 16, so SdkServer allows 50 at once and 200 a
        // month, and 60 fails with 1107. Paying 50+50+50+15 reaches 165, so 40 would make 205 and
        // the answer is 1106 with can_pay 200 - 165 = 35, the 35 in the text. The second row works
        // the same with 100 and 400: 65 is refused as too much at once being 150 over 100, then
        // 365 is paid and 405 is refused.
        for (Object[] minor : minors) {
            // a new player on a new device
            SharedPreferencesUtil.saveString("gm_device_no", "");
            SharedPreferencesUtil.saveString("gm_token", "");
            startGame();
            bindIdCard((Integer) minor[0]);
            assertMinorDialog((String) minor[1], (String) minor[3]);
            // only paid orders count, and no amount of 0 or below is taken
            Cashier.setAnswer(Cashier.UNPAID);
            // SdkServer keeps an order out of the month's total until notifyPaid is called for it,
            // so this 10 is not part of the 165 reached below.
            pay("10");
            Cashier.setAnswer(Cashier.PAID);
            // SdkServer refuses any amount that is not above zero with code 1 before it creates an
            // order, so no analytics line for -30 appears.
            pay("-30");
            assertEquals(0, logCount("GismSDK", "amount=-30"));
            for (String price : (String[]) minor[2]) {
                pay(price);
            }
            assertMinorDialog("40", (String) minor[4]);
        }
        SharedPreferencesUtil.saveString("gm_device_no", "");
        SharedPreferencesUtil.saveString("gm_token", "");
        startGame();
        // Age 7 is below 8, and SdkServer refuses every amount at that age with 1104.
        bindIdCard(7);
        assertMinorDialog("1", "未满8周岁玩家无法进行充值。");
    }

    /**
     * Pays the price, checks that the latest dialog shows the given text with the left button gone
     * and a right button reading 关闭, then checks that a click on that button dismisses the dialog.
     */
    private void assertMinorDialog(String price, String text) {
        pay(price);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.gm_realname_tips_info)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.gm_realname_tips_left).getVisibility());
        TextView right = dialog.findViewById(R.id.gm_realname_tips_right);
        assertEquals("关闭", right.getText().toString());
        right.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void minorsPlayFridayToSundayFrom20To21() {
        startGame();
        bindIdCard(12);
        // Tuesday comes before Friday in DayOfWeek order, so SdkServer's login answers 1108 with
        // the fixed message that the tip shows.
        serverTime(DayOfWeek.TUESDAY, 10, 0);
        restartForTip();
        assertEquals("未成年人仅可在周五、周六、周日20:00至21:00登录游戏", tipText());
        tip().findViewById(R.id.gm_realname_tips_right).performClick();
        // Closing the 1108 tip finishes the activity, so a minor cannot play outside the allowed
        // hours.
        waitFor(() -> activity.isFinishing());

        // On Friday at 20:30 the login answers 2102 with remain_time 60 - 30 = 30 minutes.
        serverTime(DayOfWeek.FRIDAY, 20, 30);
        restartForTip();
        assertTrue(tipText().startsWith("据实名认证您为未成年人"));
        tip().findViewById(R.id.gm_realname_tips_right).performClick();
        // A new engine with a URL shows that closing the 2102 tip let the game load.
        waitFor(() -> engine != EgretNativeAndroid.last && EgretNativeAndroid.last.url != null);
        // Running the main looper 30 minutes ahead uses up the remaining time, and the tip
        // switches to the 1109 text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals(RealNameTipsDialog._REALNAME_PLAY_MORE_ONEHALF_TEXT, tipText());
    }
}
