package com.obtarix.shhc;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.dialog.RealNameTipsDialog;
import com.game.sdk.reconstract.utils.SharedPreferencesUtil;
import com.pay.cashier.Cashier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends GameTestBase {

    @Test
    public void adultPaysAtTheCashier() {
        startGame();
        bindIdCard(30);
        pay("6");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Cashier.setAnswer(Cashier.CANCELLED);
        pay("6");
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logCount("TurboAgent", "onPay"));

        Cashier.setAnswer(Cashier.PAID);
        engine.callFromGame("doPay", "{productId:'p1',productName:'灵玉',productPrice:'6.8',roleId:'r1',roleName:'角色',zoneId:'1',zoneName:'一区',gameReceipts:'x'}");
        waitForLog("GismSDK", "pay");
        assertEquals(1, logCount("TurboAgent", "onPay 6.8"));
        assertEquals(1, logCount("PAPAction", "onEventOrderWay 1 6"));
        assertEquals(1, logCount("GismSDK", "amount=6.8 content=灵玉"));
    }

    @Test
    public void payWithoutIdCardOpensTheBindScreen() {
        startGame();
        pay("6");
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
        for (Object[] minor : minors) {
            // a new player on a new device
            SharedPreferencesUtil.saveString("gm_device_no", "");
            SharedPreferencesUtil.saveString("gm_token", "");
            startGame();
            bindIdCard((Integer) minor[0]);
            assertMinorDialog((String) minor[1], (String) minor[3]);
            for (String price : (String[]) minor[2]) {
                pay(price);
            }
            assertMinorDialog("40", (String) minor[4]);
        }
        SharedPreferencesUtil.saveString("gm_device_no", "");
        SharedPreferencesUtil.saveString("gm_token", "");
        startGame();
        bindIdCard(7);
        assertMinorDialog("1", "未满8周岁玩家无法进行充值。");
    }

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
    public void minorLoginFinishesAfterTheHint() {
        startGame();
        bindIdCard(12);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameTipsDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.gm_realname_tips_info)).getText().toString().startsWith("据实名认证您为未成年人"));
        dialog.findViewById(R.id.gm_realname_tips_right).performClick();
        waitFor(() -> engine != EgretNativeAndroid.last && EgretNativeAndroid.last.url != null);
    }
}
