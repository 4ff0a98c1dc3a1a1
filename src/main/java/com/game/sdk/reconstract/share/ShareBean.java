/*
 * Plain holder of a share link and its message, read and written only through its getters and
 * setters.
 */
package com.game.sdk.reconstract.share;

public class ShareBean {
    private String url;
    private String msg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
