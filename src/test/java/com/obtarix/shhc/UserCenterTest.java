/*
 * Robolectric tests of the user center screens that the game opens: binding a phone or an ID card
 * and querying both, editing the profile, the rows that open other screens, and binding WeChat.
 * Each test starts the game, sends a call from the game side through the engine, builds the screen
 * from the intent that was started, fills its form and waits for the toast that the answer brings.
 * The game's view of each result is checked in engine.calls, and the saved fields are checked
 * through UserModel.
 */
package com.obtarix.shhc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.IsBindedIdCardActivity;
import com.game.sdk.reconstract.ui.usercenter.ResetPwdActivity;
import com.game.sdk.reconstract.ui.usercenter.UsercenterBindPhoneActivity;
import com.gm88.gmcore.GM;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obtarix.shhc.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends GameTestBase {

    /** The screen that the last call opened, built as Android would. */
    private Activity opened(Activity from, Class<?> expected) {
        // Robolectric returns and removes the oldest started intent, so each call uses up the
        // screen opened by the step before and is made once for each opened screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from that same intent, so any extras reach it as they would on a
        // device.
        Activity screen = (Activity) Robolectric.buildActivity((Class<Activity>) expected, intent).setup().get();
        idle();
        return screen;
    }

    private Activity submitForm(Activity form, String first, String second, final String answer) {
        ((EditText) form.findViewById(R.id.user_form_et1)).setText(first);
        ((EditText) form.findViewById(R.id.user_form_et2)).setText(second);
        form.findViewById(R.id.user_form_submit).performClick();
        // The wait only looks at the latest toast, so it ends as soon as that toast reads answer,
        // whichever code showed it.
        waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        return form;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity openUserCenter() {
        engine.callFromGame("openUserCenter", "");
        return opened(activity, com.game.sdk.reconstract.ui.usercenter.UserCenterActivity.class);
    }

    @Test
    public void bindPhoneAndQuery() {
        startGame();
        // The game is expected to get 0 before any phone is bound, 1 after a bind, and -1 once the
        // user has logged out.
        game("doQueryPhone", "", "doQueryPhoneDone:0");
        engine.callFromGame("doBindPhone", "");
        // 123 fails the rule that SdkServer's bind_phone applies, a 1 followed by ten digits,
        // while 12345678901 passes it.
        Activity bind = submitForm(opened(activity, UsercenterBindPhoneActivity.class), "123", "", "请输入正确的手机号");
        submitForm(bind, "12345678901", "", "绑定成功");
        waitFor(() -> engine.calls.contains("doBindPhoneDone:1"));
        assertFalse(engine.calls.contains("doBindPhoneDone:0"));
        assertTrue(bind.isFinishing());
        game("doQueryPhone", "", "doQueryPhoneDone:1");

        engine.callFromGame("doBindPhone", "");
        opened(activity, UsercenterBindPhoneActivity.class).onBackPressed();
        // Backing out of a second bind screen answers the game with 0, which appears in the list
        // after the earlier 1.
        waitFor(() -> engine.calls.lastIndexOf("doBindPhoneDone:0") > engine.calls.indexOf("doBindPhoneDone:1"));

        GM.logout();
        game("doQueryPhone", "", "doQueryPhoneDone:-1");
    }

    @Test
    public void bindIdCardAndQuery() {
        startGame();
        game("doQueryId", "", "doQueryIdDone:0");
        engine.callFromGame("doBindId", "");
        // Characters 7 to 14 of the first number give the date 19880230, which does not exist, so
        // SdkServer's age() returns -1 and the card is refused; 19900307 is a valid date.
        Activity bind = submitForm(opened(activity, BindIdCardActivity.class), "张三", "11010119880230123X", "姓名或身份证号有误");
        submitForm(bind, "张三", "11010119900307123X", "实名认证成功");
        waitFor(() -> engine.calls.contains("doBindIdDone:1"));
        assertFalse(engine.calls.contains("doBindIdDone:0"));
        assertTrue(ConfigManager.getInstance().getRealNameInfoEntity().isRealname());
        game("doQueryId", "", "doQueryIdDone:1");
        engine.callFromGame("doBindId", "");
        // With an ID already bound, the bind call opens the screen that shows the bound card
        // instead of the form.
        opened(activity, IsBindedIdCardActivity.class);
        GM.logout();
        game("doQueryId", "", "doQueryIdDone:-1");
    }

    @Test
    public void profileShowsTheUserAndEdits() {
        startGame();
        engine.callFromGame("doBindPhone", "");
        submitForm(opened(activity, UsercenterBindPhoneActivity.class), "12345678901", "", "绑定成功");
        Activity center = openUserCenter();
        assertEquals(UserModel.getInstance().getUser().getUid(), text(center, R.id.fragment_user_info_edit_tv_uid));
        assertEquals("修改资料", text(center, R.id.user_title_tv));
        // Only the first three and last four digits of the bound 12345678901 are shown.
        assertEquals("123****8901", text(center, R.id.fragment_user_info_edit_tv_phone));
        TextView nick = center.findViewById(R.id.fragment_user_info_edit_tv_nick);
        assertEquals("未设置", nick.getText().toString());
        // A nickname that is not set is drawn in light grey, 0xFFDAD7D7.
        assertEquals(0xFFDAD7D7, nick.getCurrentTextColor());
        assertEquals("保密", text(center, R.id.fragment_user_info_edit_tv_gender));
        assertEquals("没什么可介绍的", text(center, R.id.fragment_user_info_edit_tv_introduce));

        center.findViewById(R.id.fragment_user_info_edit_rl_nick).performClick();
        idle();
        assertEquals("修改昵称", text(center, R.id.user_title_tv));
        ((EditText) center.findViewById(R.id.fragment_user_info_edit_nick_et)).setText("小");
        center.findViewById(R.id.user_title_complete).performClick();
        // One character is below the 2 to 10 rule, so the nickname is refused.
        assertEquals("昵称只能使用中英文数字，2-10个字", ShadowToast.getTextOfLatestToast());
        ((EditText) center.findViewById(R.id.fragment_user_info_edit_nick_et)).setText("小明");
        center.findViewById(R.id.user_title_complete).performClick();
        waitFor(() -> "更新昵称成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals("小明", text(center, R.id.fragment_user_info_edit_tv_nick));

        center.findViewById(R.id.fragment_user_info_edit_rl_introduce).performClick();
        idle();
        ((EditText) center.findViewById(R.id.fragment_user_info_edit_introduce_et)).setText("爱玩游戏");
        center.findViewById(R.id.user_title_complete).performClick();
        waitFor(() -> "更新简介成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals("爱玩游戏", text(center, R.id.fragment_user_info_edit_tv_introduce));

        center.findViewById(R.id.fragment_user_info_edit_rl_gender).performClick();
        AlertDialog genders = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(genders).clickOnItem(1);
        assertEquals("女", text(center, R.id.fragment_user_info_edit_tv_gender));
        waitFor(() -> "女".equals(UserModel.getInstance().getUser().getSex()));
        // SdkServer's /user/update overwrites only non-empty fields, and the nickname set earlier
        // survives the gender change.
        assertEquals("小明", UserModel.getInstance().getUser().social_name);

        center.findViewById(R.id.fragment_user_info_edit_rl_birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the row reads 2001-5-6.
        date.updateDate(2001, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2001-5-6", text(center, R.id.fragment_user_info_edit_tv_birth));
        waitFor(() -> "2001-5-6".equals(UserModel.getInstance().getUser().getBirthday()));

        center.findViewById(R.id.fragment_user_info_edit_rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_tvbtn_cancel).performClick();
        // Cancelling the photo dialog leaves the icon at 0; picking the third picture sets 3 and
        // shows R.drawable.icon3.
        assertEquals(0, HttpProxy.getIcon(UserModel.getInstance().getUser().getUid()));
        center.findViewById(R.id.fragment_user_info_edit_rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo_iv_3).performClick();
        assertEquals(3, HttpProxy.getIcon(UserModel.getInstance().getUser().getUid()));
        ImageView head = center.findViewById(R.id.fragment_user_info_edit_civ_head);
        assertEquals(R.drawable.icon3, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsOpenTheirScreens() {
        startGame();
        Activity center = openUserCenter();
        center.findViewById(R.id.fragment_user_info_edit_rl_pwd).performClick();
        // abc123 has 6 characters, the fewest that SdkServer's reset_pwd accepts.
        submitForm(opened(center, ResetPwdActivity.class), "abc123", "abc123", "密码修改成功");
        center.findViewById(R.id.fragment_user_info_edit_rl_phone).performClick();
        opened(center, UsercenterBindPhoneActivity.class);
        center.findViewById(R.id.fragment_user_info_edit_rl_idcard).performClick();
        submitForm(opened(center, BindIdCardActivity.class), "李四", "11010119900307123X", "实名认证成功");
        center.findViewById(R.id.fragment_user_info_edit_rl_name).performClick();
        // The bound card screen shows the name and ID number entered on the bind form just before.
        assertEquals("姓名：李四\n身份证号：11010119900307123X", text(opened(center, IsBindedIdCardActivity.class), R.id.user_form_info));
    }

    @Test
    public void wechatBind() throws Exception {
        startGame();
        // The settings are read when the user center opens: the app id given here hides the WeChat
        // row, and setting an id afterwards does not change the screen that is already open.
        ConfigManager.getInstance().getSettings().put("weixin_app_id", "");
        Activity hidden = openUserCenter();
        ConfigManager.getInstance().getSettings().put("weixin_app_id", "wx5a1b2c3d4e5f6a7b");
        assertEquals(android.view.View.GONE, hidden.findViewById(R.id.fragment_user_info_edit_rl_wechat).getVisibility());

        Activity center = openUserCenter();
        center.findViewById(R.id.fragment_user_info_edit_rl_wechat).performClick();
        // With no com.tencent.mm package installed the click toasts; after the package is
        // installed through the package manager shadow, the row is clicked again.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(center.getPackageManager()).installPackage(wechat);
        center.findViewById(R.id.fragment_user_info_edit_rl_wechat).performClick();

        // WeChat's answer to the app
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        // SdkServer's bind_wechat needs a non-empty code, and the appid in the content matches the
        // one put in the settings above.
        resp.state = "bind";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx5a1b2c3d4e5f6a7b";
        Intent reply = new Intent(center, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1);
        // Building WXEntryActivity with this intent delivers the reply the way the WeChat app
        // would.
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已绑定", text(center, R.id.fragment_user_info_edit_tv_wechat));
        // Once bound, the row reads 已绑定 and has no click listener left, so it cannot start a
        // second bind.
        assertFalse(center.findViewById(R.id.fragment_user_info_edit_rl_wechat).hasOnClickListeners());
    }
}
