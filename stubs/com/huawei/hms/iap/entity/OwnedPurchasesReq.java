/*
 * Stand-in for the Huawei HMS IAP type of this name, which is not served by Maven Central: which
 * price type of owned purchases IapClient.obtainOwnedPurchases should list.
 */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
