/*
 * Builds a PurchaseResultInfo from one entry of an owned-purchases result, shaped like a purchase
 * result with return code 0.
 */
package com.alretia.pay.data.hw

import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseResultInfo

fun getPurchaseResultInfo(
    result: OwnedPurchasesResult?,
    index: Int
): PurchaseResultInfo? {
    if (result == null) {
        return null
    }
    // Any index outside the purchase data list, including -1 for no match, gives null. The
    // signature list must have an entry at the same index.
    if (index >= 0 && index < result.inAppPurchaseDataList.size) {
        val purchaseResultInfo = PurchaseResultInfo()
        purchaseResultInfo.returnCode = 0
        purchaseResultInfo.inAppPurchaseData = result.inAppPurchaseDataList[index]
        purchaseResultInfo.inAppDataSignature = result.inAppSignature[index]
        purchaseResultInfo.signatureAlgorithm = result.signatureAlgorithm
        return purchaseResultInfo
    }
    return null
}
