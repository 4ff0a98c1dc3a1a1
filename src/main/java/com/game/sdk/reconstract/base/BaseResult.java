package com.game.sdk.reconstract.base;

import org.json.JSONObject;

/**
 * One answer of the SDK server: code 0 is success, data holds what it returned.
 */
public class BaseResult {
    public int code;
    public String msg;
    public JSONObject data;

    public BaseResult(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data == null ? new JSONObject() : data;
    }
}
