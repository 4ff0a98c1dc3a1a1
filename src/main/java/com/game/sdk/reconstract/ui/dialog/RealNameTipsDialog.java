/*
 * Shows a full-screen Android dialog for real-name verification and for minors' play-time and
 * spending limits, choosing its message and buttons by the integer type passed to the constructor.
 * onCreate maps that type to text, hides the left button for single-button types, and fills %s
 * placeholders from the remaining minutes or the allowed amount. For some time-limit types, a
 * message set through setRealNameErrorMsg before the dialog is first shown replaces the default
 * text. onClick branches on the same type: the right button may exit the app, open
 * BindIdCardActivity or pass the stored BaseResult to UserCenterManager, and the left button
 * either closes the dialog or logs the account out.
 */
package com.game.sdk.reconstract.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.data.PluginDataUtils;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.widget.popupfloat.floatwindow.FloatWindow;

public class RealNameTipsDialog extends Dialog implements View.OnClickListener {

    //支付相关弹框
    public static final int _REALNAME_NOT = 2101;//未通过实名认证 弹框
    /**
     * Types 2101 and 2102 only change what onClick does for the right button; 2101 also calls
     * gotoBindIdCardActivity straight from onCreate.
     */
    public static final int _REALNAME_TIP = 2102;//实名认证提示弹框

    public static final String _REALNAME_NOT_PAY_TEXT = "未实名认证用户无法购买游戏道具！";
    public static final String _REALNAME_NOT_PAY_TEXT_LEFT = "返回";
    public static final String _REALNAME_NOT_PAY_TEXT_RIGHT = "前去认证";

    public static final String _REALNAME_NOT_TEXT = "未经过实名认证无法进行游戏！";
    public static final String _REALNAME_NOT_TEXT_LEFT = "退出";
    public static final String _REALNAME_NOT_TEXT_RIGHT = "返回";

    /**
     * Private and used only by the _REALNAME_TIP case, where it fills the message body under a
     * single close button.
     */
    private static final String _REALNAME_LOGIN_HINT = "据实名认证您为未成年人，现已被纳入防沉迷系统。\n" +
            "根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》、《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》要求，防沉迷系统中限制未成年人游戏登录时间，未成年人仅可在周五、周六、周日及法定节假日20：00至21：00登录游戏。\n" +
            "本游戏不向未满8周岁的用户提供付费服务。8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";

    //防沉迷相关弹框
    public static final int _REALNAME_AGE_LESS_8 = 1104;//8周岁以下弹框提示
    /**
     * Spending-cap types: 1106 and 1120 format the remaining allowance from mCanPayNum into their
     * text, while 1107 and 1121 show fixed text; all four show a single close button.
     */
    public static final int _REALNAME_MONEY_ALL_LESS_200 = 1106;
    public static final int _REALNAME_MONEY_ONCE_MORE_50 = 1107;
    public static final int _REALNAME_MONEY_ALL_LESS_400 = 1120;
    public static final int _REALNAME_MONEY_ONCE_MORE_100 = 1121;

    public static final String _REALNAME_PAY_LESS_200_TEXT = "8周岁以上未满16周岁的用户，每月充值金额累计不可超过200元，您还能充值%s元。";
    public static final String _REALNAME_PAY_LESS_200_TEXT_RIGHT = "关闭";

    public static final String _REALNAME_PAY_AGE_LESS_8_TEXT = "未满8周岁玩家无法进行充值。";
    public static final String _REALNAME_PAY_AGE_LESS_8_TEXT_RIGHT = "关闭";

    public static final String _REALNAME_PAY_ONCE_MORE_TEXT = "8周岁以上未满16周岁的用户，单次充值不可超过50元。";
    public static final String _REALNAME_PAY_ONCE_50_TEXT_RIGHT = "关闭";

    public static final String _REALNAME_PAY_ONCE_MORE_TEXT2 = "16周岁以上未满18周岁的用户，单次充值不可超过100元。";

    public static final String _REALNAME_PAY_LESS_400_TEXT = "16周岁以上未满18周岁的用户，每月充值金额累计不可超过400元，您还能充值%s元。";

    /**
     * Time-limit types 1108 to 1113; 1108 and 1109 make the right button exit the app.
     */
    public static final int _REALNAME_TIME_8_22 = 1108;//未成年人登录时间限制弹框
    public static final String _REALNAME_PLAY_8_22_TEXT = "每日22:00至次日08:00未成年人用户不可登录游戏！";
    public static final String _REALNAME_PLAY_8_22_TEXT_RIGHT = "退出游戏";

    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT = "根据规定未实名制认证用户只能游玩60分钟，您还可游玩%s分钟";
    public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT = "根据规定未成年人非节假日累计游玩时长不可超过90分钟。您还可游玩%s分钟";
    public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_HOLIDAY = "根据规定未成年人节假日累计游玩时长不可超过180分钟。您还可游玩%s分钟";
    public static final String _REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_RIGHT = "确认";

    public static final int _REALNAME_TIME_LESS = 1110;//可游玩时间剩余多少分钟
    public static final int _REALNAME_TIME_LESS_HOLIDAY = 1113;//节假日可游玩时间剩余多少分钟
    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT = "关闭";
    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT_RIGHT = "前去认证";

    public static final int _REALNAME_TIME_MORE_ONE_HOURS = 1112;//当天已游玩时间超过1个小时
    public static final String _REALNAME_PLAY_REMAIN_TIME_TEXT2 = "根据规定未实名用户只能游玩60分钟，您已游玩60分钟，请前往实名认证";
    public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT_LEFT = "切换账号";
    public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT_RIGHT = "前去认证";

    public static final int _REALNAME_TIME_LESS_ONE_HOURS = 1111;//当天可游玩时间小于1个小时
    public static final String _REALNAME_PLAY_MORE_ONEHALF_TEXT = "您今天的游玩时长已到达上限，请休息下，明天再来游玩！";

    public static final int _REALNAME_TIME_OUT = 1109;//超过游戏时间而踢出
    private TextView mTvLeft, mTvRight, mTvTipsInfo, title_TV;
    /**
     * Minutes left to play, formatted into the %s of the remaining-time texts; for example, 25
     * gives "…您还可游玩25分钟".
     */
    private int mRemainTime;
    private Context mContext;
    private int mToastType;
    /**
     * Set only by the String constructor; with the BaseResult constructor it stays null, and the
     * 200/400 texts would then print "null".
     */
    private String mCanPayNum;
    /**
     * Starts as empty so the default texts apply unless setRealNameErrorMsg is called before
     * onCreate runs.
     */
    private String realnameErrorMsg = "";
    /**
     * Set only by the first constructor and handed to UserCenterManager when the _REALNAME_TIP
     * dialog's right button is clicked.
     */
    private BaseResult baseResult;

    /**
     * Use this constructor for _REALNAME_TIP, since only it stores the BaseResult needed by
     * onClick.
     */
    public RealNameTipsDialog(Context context, int mRemainTime, int mToastType, BaseResult baseResult) {
        super(context, Config.getStyleByName("fullscreen_dialog"));
        this.mRemainTime = mRemainTime;
        this.mContext = context;
        this.mToastType = mToastType;
        this.baseResult = baseResult;
    }

    /**
     * Use this constructor for the 1106 and 1120 spending caps, since only it stores the amount
     * shown in their text.
     */
    public RealNameTipsDialog(Context context, int mRemainTime, int mToastType, String mCanPayNum) {
        super(context, Config.getStyleByName("fullscreen_dialog"));
        this.mRemainTime = mRemainTime;
        this.mContext = context;
        this.mToastType = mToastType;
        this.mCanPayNum = mCanPayNum;
    }

    /**
     * Runs on first show, so both constructors' fields and any error message must already be set.
     * The switch fills the text views before setContentView attaches the root view; a type not
     * listed keeps the layout's own texts but still gets both click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        // Layout and view IDs are resolved by name through Config instead of from generated R
        // constants.
        View rootView = LayoutInflater.from(mContext).inflate(getLayoutByName("fragment_realname_tips"), null);
        mTvLeft = rootView.findViewById(getIdByName("gm_realname_tips_left"));
        mTvRight = rootView.findViewById(getIdByName("gm_realname_tips_right"));
        mTvTipsInfo = rootView.findViewById(getIdByName("gm_realname_tips_info"));
        title_TV = rootView.findViewById(getIdByName("gm_realname_tips_info_title"));
        // When isWsyRed is true, the title colour and the right button's background are replaced.
        if(PluginDataUtils.getInstance().isWsyRed()){
            title_TV.setTextColor(0xFFFF5757);
            mTvRight.setBackgroundResource(Config.getDrawableByName("bg_user_center_function_bar_red_coners_guaimao"));
        }
        // Single-button cases set the left view to GONE, so it cannot be tapped, and onClick's
        // left branch is reached only for _REALNAME_TIME_LESS_ONE_HOURS and
        // _REALNAME_TIME_MORE_ONE_HOURS.
        switch (mToastType) {
            case _REALNAME_AGE_LESS_8: {
                //提示框，单按钮
                mTvTipsInfo.setText(_REALNAME_PAY_AGE_LESS_8_TEXT);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_AGE_LESS_8_TEXT_RIGHT);
                break;
            }

            case _REALNAME_MONEY_ALL_LESS_200: {
                mTvTipsInfo.setText(String.format(_REALNAME_PAY_LESS_200_TEXT, mCanPayNum));
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_LESS_200_TEXT_RIGHT);
                break;
            }

            case _REALNAME_MONEY_ONCE_MORE_50: {
                mTvTipsInfo.setText(_REALNAME_PAY_ONCE_MORE_TEXT);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;
            }

            case _REALNAME_MONEY_ALL_LESS_400: {
                mTvTipsInfo.setText(String.format(_REALNAME_PAY_LESS_400_TEXT, mCanPayNum));
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;
            }

            case _REALNAME_MONEY_ONCE_MORE_100: {
                mTvTipsInfo.setText(_REALNAME_PAY_ONCE_MORE_TEXT2);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_ONCE_50_TEXT_RIGHT);
                break;
            }

            case _REALNAME_TIME_8_22: {
                // A non-empty realnameErrorMsg overrides the default text here and in the 1109,
                // 1111 and 1112 cases.
                mTvTipsInfo.setText(isRealNameErrorMsgIsEmpty() ? _REALNAME_PLAY_8_22_TEXT : realnameErrorMsg);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PLAY_8_22_TEXT_RIGHT);
                break;
            }

            case _REALNAME_TIME_OUT: {
                mTvTipsInfo.setText(isRealNameErrorMsgIsEmpty() ? _REALNAME_PLAY_MORE_ONEHALF_TEXT : realnameErrorMsg);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PLAY_8_22_TEXT_RIGHT);
                break;
            }

            case _REALNAME_TIME_LESS: {
                // The 1110 and 1113 cases differ only in the non-holiday 90-minute and holiday
                // 180-minute wording.
                mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_ONE_TEXT, mRemainTime));
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT);
                break;
            }

            case _REALNAME_TIME_LESS_ONE_HOURS: {
                mTvTipsInfo.setText(isRealNameErrorMsgIsEmpty() ? String.format(_REALNAME_PLAY_REMAIN_TIME_TEXT, mRemainTime) : realnameErrorMsg);
                mTvLeft.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT);
                mTvRight.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_RIGHT);
                break;
            }

            case _REALNAME_TIME_MORE_ONE_HOURS: {
                // The text has no placeholders, so format returns it unchanged.
                mTvTipsInfo.setText(isRealNameErrorMsgIsEmpty() ? String.format(_REALNAME_PLAY_REMAIN_TIME_TEXT2) : realnameErrorMsg);
                mTvLeft.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_LEFT);
                mTvRight.setText(_REALNAME_PLAY_MORE_ONEHALF_TEXT_RIGHT);
                break;
            }

            case _REALNAME_TIME_LESS_HOLIDAY: {
                mTvTipsInfo.setText(String.format(_REALNAME_PLAY_REMAIN_TIME_ONE_TEXT_HOLIDAY, mRemainTime));
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PLAY_REMAIN_TIME_TEXT_LEFT);
                break;
            }

            case _REALNAME_NOT: {
                // If the user is already verified, gotoBindIdCardActivity dismisses the dialog;
                // otherwise it starts BindIdCardActivity while the dialog goes on building its
                // content.
                gotoBindIdCardActivity();
                break;
            }

            case _REALNAME_TIP: {
                mTvTipsInfo.setText(_REALNAME_LOGIN_HINT);
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setText(_REALNAME_PAY_LESS_200_TEXT_RIGHT);
            }
        }

        // Both buttons share this listener, and onClick tells them apart by view ID.
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        setContentView(rootView);
    }

    public int getLayoutByName(String name) {
        return Config.getLayoutByName(name);
    }

    public int getIdByName(String name) {
        return Config.getIdByName(name);
    }

    @Override
    public void onClick(View v) {
        // The right button always dismisses first, then runs the follow-up action for its type;
        // types not listed here only close.
        if (v.getId() == mTvRight.getId()) {
            dismiss();
            switch (mToastType) {
                case _REALNAME_TIME_8_22:
                case _REALNAME_TIME_OUT: {
                    Platform.getInstance().exitApp();
                    break;
                }
                case _REALNAME_TIME_LESS_ONE_HOURS: {
                    gotoBindIdCardActivity();
                    break;
                }
                case _REALNAME_NOT: {
                    gotoBindIdCardActivity();
                    break;
                }
                case _REALNAME_TIME_MORE_ONE_HOURS: {
                    gotoBindIdCardActivity(_REALNAME_TIME_MORE_ONE_HOURS);
                    break;
                }
                case _REALNAME_TIP: {//实名认证信息
                    // The stored BaseResult is passed on, then Platform.doSomething(0) is called.
                    UserCenterManager.doRealNameInfo(baseResult);
                    Platform.doSomething(0);
                    break;
                }
            }

        } else if (v.getId() == mTvLeft.getId()) {
            // Only the types whose left button means switching account log out; every other type
            // just closes.
            if (mToastType != _REALNAME_TIME_8_22 && mToastType != _REALNAME_TIME_OUT && mToastType != _REALNAME_TIME_MORE_ONE_HOURS) {
                dismiss();
            } else {
                // Tears down the floating window, closes, logs out through UserPresenter and then
                // Platform, and finally flags the switch as coming from the user center.
                FloatWindow.destroy();
                dismiss();
                //切换账号
                UserPresenter.logoutAccount(mContext);
                Platform.getInstance().logout();
                ConfigManager.getInstance().setSwitchFromUsercenter(true);
            }

        }
    }

    /**
     * For an already verified user this only dismisses, so the right button never reopens
     * verification for them.
     */
    private void gotoBindIdCardActivity() {
        if (ConfigManager.getInstance().getRealNameInfoEntity().isRealname()) {
            dismiss();
        } else {
            Intent it = new Intent();
            it.setClass(mContext, BindIdCardActivity.class);
            mContext.startActivity(it);
        }
    }

    /**
     * Unlike the no-argument form, this skips the verified check and passes the dialog type as the
     * "from" extra.
     */
    private void gotoBindIdCardActivity(int from) {
        Intent it = new Intent();
        it.setClass(Platform.getInstance().getContext(), BindIdCardActivity.class);
        it.putExtra("from", from);
        mContext.startActivity(it);
    }

    /**
     * Empty on purpose, so the back key cannot close the dialog; together with
     * setCanceledOnTouchOutside(false), the buttons are the user's only way to close it.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * Takes effect only if called before the dialog is first shown, because onCreate reads it
     * once.
     */
    public void setRealNameErrorMsg(String msg) {
        realnameErrorMsg = msg;
    }

    /**
     * Null and "" both count as empty, so passing either restores the default texts.
     */
    public boolean isRealNameErrorMsgIsEmpty() {
        return realnameErrorMsg == null || "".equals(realnameErrorMsg);
    }
}
