/*
 * Process-wide holder of one UserInfo, created on first getInstance; the same UserInfo comes back
 * each time, its token null until setGmUserToken stores one.
 */
package com.gm88.thirdskeleton;

public class SDKUser {
    private static SDKUser mInstance;
    private final UserInfo userInfo = new UserInfo();

    public static SDKUser getInstance() {
        if (mInstance == null) {
            mInstance = new SDKUser();
        }
        return mInstance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private String gmUserToken;

        public String getGmUserToken() {
            return gmUserToken;
        }

        public void setGmUserToken(String token) {
            gmUserToken = token;
        }
    }
}
