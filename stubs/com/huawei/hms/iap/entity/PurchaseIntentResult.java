/*
 * Stand-in for the Huawei HMS IAP type of this name, which is not served by Maven Central: the
 * answer to IapClient.createPurchaseIntent, whose status carries the Intent of the payment page.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "PurchaseIntentResult{status=" + status + "}";
    }
}
