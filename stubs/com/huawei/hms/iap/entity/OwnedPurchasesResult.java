/*
 * Stand-in for the Huawei HMS IAP type of this name, which is not served by Maven Central: the
 * owned purchases of one price type, as parallel lists of purchase data and signatures.
 */
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;
    private final String signatureAlgorithm;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature, String signatureAlgorithm) {
        this.inAppPurchaseDataList = new ArrayList<>(inAppPurchaseDataList);
        this.inAppSignature = new ArrayList<>(inAppSignature);
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }
}
