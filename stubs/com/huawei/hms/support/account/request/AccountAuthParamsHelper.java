/*
 * Stand-in for the Huawei HMS Account Kit type of this name, which is not served by Maven
 * Central: builds AccountAuthParams from a base, adding what the sign-in should return.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private boolean mobileNumber;
    private boolean authorizationCode;

    public AccountAuthParamsHelper(AccountAuthParams base) {
        this.mobileNumber = base.isMobileNumberRequested();
        this.authorizationCode = base.isAuthorizationCodeRequested();
    }

    /** The open id is always returned; this only states it. */
    public AccountAuthParamsHelper setId() {
        return this;
    }

    public AccountAuthParamsHelper setMobileNumber() {
        mobileNumber = true;
        return this;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(mobileNumber, authorizationCode);
    }
}
