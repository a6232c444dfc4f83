/*
 * Stand-in for the Huawei HMS IAP type of this name, which is not served by Maven Central: the
 * answer to IapClient.isEnvReady, given when payment is possible (return code 0).
 */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        return "IsEnvReadyResult{returnCode=" + returnCode + "}";
    }
}
