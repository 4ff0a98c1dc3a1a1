package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.base.BaseResult;

/**
 * Answer of an SDK server call; code 0 reaches onSuccess with the result, any other onFail.
 */
public class HttpRequestCallback {

    public void onResult(BaseResult result) {
        if (result.code == 0) {
            onSuccess(result);
        } else {
            onFail(result.msg);
        }
    }

    public void onSuccess(Object info) {
    }

    public void onFail(String errMsg) {
    }
}
