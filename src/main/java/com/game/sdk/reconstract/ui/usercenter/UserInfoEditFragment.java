/*
 * Lets the signed-in user view and edit their profile: uid, real name, id number, masked phone,
 * nickname, gender, birthday, intro, avatar and WeChat binding. onCreateContentView binds the
 * views, registers the avatar and account-binding callbacks and fills everything from UserModel
 * through initInfo; onDestroy clears both callbacks. Gender and birthday are edited in place
 * through dialogs, and each change calls submitChange, which sends the cached nickname, gender,
 * birthday and intro together. Nickname and intro are edited in child fragments whose results come
 * back through onDataChange. Phone, real-name, id-card and password rows open other activities.
 */
package com.game.sdk.reconstract.ui.usercenter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.network.HttpProxy;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.AvatarChangeCallback;
import com.game.sdk.reconstract.listeners.AvatarChangeManager;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.manager.UserCenterManager;
import com.game.sdk.reconstract.model.User;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.thirdlogin.WechatLoginHelper;
import com.game.sdk.reconstract.ui.BindIdCardActivity;
import com.game.sdk.reconstract.ui.IsBindedIdCardActivity;
import com.game.sdk.reconstract.utils.Thinking;
import com.qq.e.comm.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoEditFragment extends UserBaseTitleFragment implements View.OnClickListener{

    private static final String TAG = "UserInfoEditFragment";

    //我的信息
    private RelativeLayout rlNick, rlIntroduce, rlGender, rlBirth, rlHead,rlPwd, rlPhone, rlIdCard, rlWechat, rlName;
    private TextView tvUid, tvPhone,tvName, tvIdCard, tvPwd, tvNick, tvBirth, tvIntroduce,tvGender,tvWechat;
    private ImageView ivHead;

    /**
     * These cached values are exactly what submitChange sends. Each one must be current before any
     * submit, or an unrelated edit will send a stale value for it.
     */
    private String mNickName,mIntroduce,mBirth;
    /**
     * Index meaning: 0 is 男, 1 is 女, 2 is 保密. Index 2 is the default and is sent as an empty
     * string.
     */
    private int mGenderIndex = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_user_info_edit"),null,false);
        rlNick = view.findViewById(getIdByName("fragment_user_info_edit_rl_nick"));
        rlIntroduce = view.findViewById(getIdByName("fragment_user_info_edit_rl_introduce"));
        rlGender = view.findViewById(getIdByName("fragment_user_info_edit_rl_gender"));
        rlBirth = view.findViewById(getIdByName("fragment_user_info_edit_rl_birth"));
        rlHead = view.findViewById(getIdByName("fragment_user_info_edit_rl_head"));
        tvUid = view.findViewById(getIdByName("fragment_user_info_edit_tv_uid"));
        tvPhone = view.findViewById(getIdByName("fragment_user_info_edit_tv_phone"));
        tvName = view.findViewById(getIdByName("fragment_user_info_edit_tv_name"));
        tvIdCard = view.findViewById(getIdByName("fragment_user_info_edit_tv_idcard"));
        tvPwd = view.findViewById(getIdByName("fragment_user_info_edit_tv_pwd"));
        rlPwd = view.findViewById(getIdByName("fragment_user_info_edit_rl_pwd"));
        tvNick = view.findViewById(getIdByName("fragment_user_info_edit_tv_nick"));
        tvBirth = view.findViewById(getIdByName("fragment_user_info_edit_tv_birth"));
        tvIntroduce = view.findViewById(getIdByName("fragment_user_info_edit_tv_introduce"));
        rlPhone = view.findViewById(getIdByName("fragment_user_info_edit_rl_phone"));
        rlName = view.findViewById(getIdByName("fragment_user_info_edit_rl_name"));
        rlIdCard = view.findViewById(getIdByName("fragment_user_info_edit_rl_idcard"));
        tvGender = view.findViewById(getIdByName("fragment_user_info_edit_tv_gender"));
        rlWechat = view.findViewById(getIdByName("fragment_user_info_edit_rl_wechat"));
        tvWechat = view.findViewById(getIdByName("fragment_user_info_edit_tv_wechat"));
        ivHead = view.findViewById(getIdByName("fragment_user_info_edit_civ_head"));
        rlName.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlIdCard.setOnClickListener(this);
        rlNick.setOnClickListener(this);
        rlIntroduce.setOnClickListener(this);
        rlGender.setOnClickListener(this);
        rlBirth.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        rlWechat.setOnClickListener(this);

        // Lets SelectPhotoDialog redraw the head image after a pick; onDestroy lets go of it.
        AvatarChangeManager.setAvatarChangeCallback(new AvatarChangeCallback() {
            @Override
            public void onSuccess() {

                initAvatar();
            }
        });


        initInfo();
        setTitle("修改资料");
        checkBindedWechat();
        // UserModel holds a single listener, and onDestroy sets it back to null. On a change, a
        // toast is shown, the WeChat row is updated and the user info is refreshed.
        UserModel.getInstance().setOnBindedAccountListener(new UserModel.OnBindedAccountListener() {
            @Override
            public void onChange() {
                Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                checkBindedWechat();
                refreshUserInfo();
            }
        });
        return view;
    }

    private void initInfo() {

        // Also re-run by onRefreshUserInfo. Every step only sets text, colour, image or
        // visibility, so running it again is harmless.
        tvUid.setText(UserModel.getInstance().getUser().getUid());
        tvName.setText(UserModel.getInstance().getUser().getName());
        tvIdCard.setText(UserModel.getInstance().getUser().idNo);

        initAvatar();


        if (StringUtil.isEmpty(UserModel.getInstance().getUser().phone)){
            tvPhone.setText("未绑定");
        }else {
            String phone = UserModel.getInstance().getUser().phone;
            // Keeps the first three characters and everything from index 7 onward, e.g.
            // 12345678901 becomes 123****8901.
            phone = phone.substring(0,3)+"****"+phone.substring(7);
            tvPhone.setText(phone);
        }
        mNickName = UserModel.getInstance().getUser().social_name;

        Log.i(TAG,"mNickName "+mNickName);
        if (StringUtil.isEmpty(mNickName)){
            setTextEmptyInfo(tvNick, "未设置");
        }else {
            setTextInfo(tvNick,mNickName);
        }

        String sex = UserModel.getInstance().getUser().sex;
        // An empty sex shows 保密; otherwise getSex() supplies the label. The raw sex field is what
        // getGenderIndex receives below.
        if (StringUtil.isEmpty(sex)) tvGender.setText("保密");
        else tvGender.setText(UserModel.getInstance().getUser().getSex());

        mBirth = UserModel.getInstance().getUser().getBirthday();
        tvBirth.setText(mBirth);

        mIntroduce = UserModel.getInstance().getUser().getIntro();
        if (StringUtil.isEmpty(mIntroduce)){
            setTextEmptyInfo(tvIntroduce, "没什么可介绍的");
        }else {
            setTextInfo(tvIntroduce,mIntroduce);
        }
        // null or unrecognised values map to index 2 (保密).
        mGenderIndex = getGenderIndex(sex);

        //没有微信入口 隐藏
        if (!ConfigManager.getInstance().isHasWeixinAppID()){
            rlWechat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rlNick.getId()){
            // The current nickname goes to the child fragment under the key "nickName";
            // onDataChange reads the same key.
            UserInfoEditNickFragment fragment = getFragmentByName(baseActivity,UserInfoEditNickFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("nickName",mNickName);
            fragment.setArguments(bundle);
            redirectFragment(fragment);
        }else if (v.getId() == rlIntroduce.getId()){
            UserInfoEditIntroduceFragment fragment = getFragmentByName(baseActivity,UserInfoEditIntroduceFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("introduce",mIntroduce);
            fragment.setArguments(bundle);
            redirectFragment(fragment);
        } else if (v.getId() == rlGender.getId()){
            showSexChooseDialog();
        }else if (v.getId() == rlBirth.getId()){
            showDatePickDialog();
        }else if (v.getId() == rlHead.getId()){
            showPhotoSelectDialog();
        } else if (v.getId() == rlPwd.getId()){
            startActivity(new Intent(baseActivity, ResetPwdActivity.class));
            Thinking.trackWithSource("changepassword_view", "profile");
        } else if (v.getId() == rlPhone.getId()){
            startActivityForResult(new Intent(baseActivity,UsercenterBindPhoneActivity.class),201);
            Thinking.trackWithSource("bind_view", "profile");
        }else if (v.getId() == rlName.getId() || v.getId() == rlIdCard.getId()){
            // The name and id-card rows share one path: open the bind screen (with tracking) when
            // binding is still needed, otherwise the already-bound view.
            if(UserModel.getInstance().isNeedBindIdCardInfo()){
                Thinking.trackWithSource("realauth_view", "profile");
                startActivityForResult(new Intent(baseActivity, BindIdCardActivity.class),202);
            }else{
                startActivity(new Intent(baseActivity, IsBindedIdCardActivity.class));
            }
        }
    }

    private void showSexChooseDialog() {
        String[] items = { "男", "女", "保密"};
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(baseActivity, AlertDialog.THEME_HOLO_LIGHT);

        // Preselects the current index. A choice updates the label, reports the label to Thinking
        // (empty for 保密), closes the dialog and submits all fields.
        alertBuilder.setSingleChoiceItems(items, mGenderIndex,  new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGenderIndex = which;
                tvGender.setText(getGender(mGenderIndex));
                if(which!=2){
                    Thinking.updateUserGender(getGender(mGenderIndex));
                }else{
                    Thinking.updateUserGender("");
                }
                dialog.dismiss();
                submitChange();
            }
        });
        alertBuilder.show();
    }
    private void showDatePickDialog() {
        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker month is 0-based, hence +1. Month and day are not zero-padded, e.g.
                // 2001-3-5; the SimpleDateFormat below still parses that form back.
                tvBirth.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                mBirth = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                submitChange();
                Thinking.updateUserBirth(mBirth);
            }
        };
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        // The default is written into mBirth itself, not just used for the picker.
        if (TextUtils.isEmpty(mBirth))mBirth="2000-01-01";

        Date date = null;
        try {
            date = format.parse(mBirth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // unparseable birthday: fall back to 2000-01-01
        if (date == null) {
            // The deprecated Date constructor counts years from 1900 and months from 0, so (100,
            // 0, 1) is 2000-01-01.
            date = new Date(100, 0, 1);
        }

        // Converts back for the picker: getYear() + 1900 gives the full year, and getMonth() is
        // already 0-based like the picker.
        DatePickerDialog dialog = new DatePickerDialog(baseActivity,AlertDialog.THEME_HOLO_LIGHT,callBack,date.getYear()+1900, date.getMonth(), date.getDate());
        dialog.setTitle("请选择生日");
        dialog.show();
    }

    private void showPhotoSelectDialog(){
        // The picked avatar comes back through the AvatarChangeManager callback registered in
        // onCreateContentView, not through this call.
        new SelectPhotoDialog(getActivity()).show();
    }

    /**
     * Real values use a darker grey; setTextEmptyInfo uses a lighter grey for placeholder text.
     */
    private void setTextInfo(TextView tv, String value){
        tv.setText(value);
        tv.setTextColor(Color.parseColor("#ff666666"));
    }

    private void setTextEmptyInfo(TextView tv, String value){
        tv.setText(value);
        tv.setTextColor(Color.parseColor("#FFDAD7D7"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are cleared so the shared holders stop calling into this fragment's views after it
        // is destroyed.
        UserModel.getInstance().setOnBindedAccountListener(null);
        AvatarChangeManager.setAvatarChangeCallback(null);
    }

    /**
     * Inverse of getGender for indices 0 to 2; anything else, including null, maps to 2.
     */
    private int getGenderIndex(String gender){
        if (gender == null) return 2;

        switch (gender){
            case "男":return 0;
            case "女":return 1;
            case "保密":return 2;
            default:return 2;
        }
    }

    @Override
    public void onDataChange(Bundle bundle) {
        super.onDataChange(bundle);
        // A missing key gives null and leaves that field alone. An empty string clears the field
        // and shows the placeholder. Each unbraced if below governs its whole if/else.
        String nickName = bundle.getString("nickName",null);
        String introduce = bundle.getString("introduce",null);
        Log.i(TAG,"onDataChange: "+nickName+"|||"+introduce);
        if (nickName!=null)
        if (StringUtil.isEmpty(nickName)){
            mNickName = "";
            setTextEmptyInfo(tvNick, "未设置");
        }else {
            mNickName = nickName;
            setTextInfo(tvNick,nickName);
        }
        if (introduce!=null)
        if (StringUtil.isEmpty(introduce)){
            mIntroduce = "";
            setTextEmptyInfo(tvIntroduce, "没什么可介绍的");
        }else {
            mIntroduce = introduce;
            setTextInfo(tvIntroduce,introduce);
        }

    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Any index outside 0 to 2 returns an empty string.
     */
    private String getGender(int gender){
        switch (gender){
            case 0: return "男";
            case 1: return "女";
            case 2: return "保密";
            default:return "";
        }
    }

    private void submitChange(){
        HttpRequestCallback callback = new HttpRequestCallback();
        // Gender index 2 is sent as an empty string; 0 and 1 are sent as their labels.
        UserCenterManager.requestChangeUserInfo(callback,mNickName,mGenderIndex==2?"":getGender(mGenderIndex),mBirth,mIntroduce);
    }

    @Override
    public void onRefreshUserInfo(User user) {
        super.onRefreshUserInfo(user);
        initInfo();
    }

    private void checkBindedWechat(){
        // When already bound, the click listener is removed. Otherwise a click first checks that
        // WeChat is installed, then starts binding.
        if (UserModel.getInstance().isBindWechat()){
            tvWechat.setText("已绑定");
            rlWechat.setOnClickListener(null);
        }else {
            tvWechat.setText("未绑定");
            rlWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!WechatLoginHelper.isAppInstalled(getActivity())){
                        Toast.makeText(getActivity(), "未安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WechatLoginHelper.getInstance().goToBind();
                }
            });
        }
    }

    private void initAvatar() {
        // Stored index 1 to 5 picks icon1 to icon5, e.g. 3 gives icon3. Any other value shows the
        // default avatar.
        int icon = HttpProxy.getIcon(UserModel.getInstance().getUser().getUid());
        if (icon == 1) {
            ivHead.setImageResource(Config.getDrawableByName("icon1"));
        } else if (icon == 2) {
            ivHead.setImageResource(Config.getDrawableByName("icon2"));
        } else if (icon == 3) {
            ivHead.setImageResource(Config.getDrawableByName("icon3"));
        } else if (icon == 4) {
            ivHead.setImageResource(Config.getDrawableByName("icon4"));
        } else if (icon == 5) {
            ivHead.setImageResource(Config.getDrawableByName("icon5"));
        } else {
            ivHead.setImageResource(Config.getDrawableByName("ic_new_user_info_avatar_default"));
        }
    }

}
