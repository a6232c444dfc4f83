/*
 * Stand-in for the Huawei HMS Account Kit type of this name, which is not served by Maven
 * Central: what a sign-in asks for. Made by AccountAuthParamsHelper; DEFAULT_AUTH_REQUEST_PARAM
 * asks for the open id and union id only.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false, false);

    private final boolean mobileNumber;
    private final boolean authorizationCode;

    AccountAuthParams(boolean mobileNumber, boolean authorizationCode) {
        this.mobileNumber = mobileNumber;
        this.authorizationCode = authorizationCode;
    }

    public boolean isMobileNumberRequested() {
        return mobileNumber;
    }

    public boolean isAuthorizationCodeRequested() {
        return authorizationCode;
    }
}
