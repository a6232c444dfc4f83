/*
 * Stand-in for the Huawei HMS Account Kit type of this name, which is not served by Maven
 * Central: the signed-in Huawei ID as the app sees it.
 */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final String unionId;
    private final String authorizationCode;

    public AuthAccount(String openId, String unionId, String authorizationCode) {
        this.openId = openId;
        this.unionId = unionId;
        this.authorizationCode = authorizationCode;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    /** A fresh one-time code on each sign-in when the params asked for it, otherwise null. */
    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
