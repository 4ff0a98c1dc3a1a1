/*
 * Holds the player's fields as read from the server's data object. optString turns every missing
 * field into an empty string, and a missing wechat becomes false, so no field is left null. The
 * server's nick is kept in social_name.
 */
package com.game.sdk.reconstract.model;

import org.json.JSONObject;

/**
 * The logged-in player as the SDK server describes it.
 */
public class User {
    public String uid;
    public String token;
    public String name;
    public String idNo;
    public String phone;
    public String social_name;
    public String sex;
    public String birthday;
    public String intro;
    public boolean wechat;

    public User(JSONObject data) {
        uid = data.optString("uid");
        token = data.optString("token");
        name = data.optString("name");
        idNo = data.optString("id_no");
        phone = data.optString("phone");
        // The server's nick field is stored as social_name.
        social_name = data.optString("nick");
        sex = data.optString("sex");
        birthday = data.optString("birthday");
        intro = data.optString("intro");
        wechat = data.optBoolean("wechat");
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }
}
