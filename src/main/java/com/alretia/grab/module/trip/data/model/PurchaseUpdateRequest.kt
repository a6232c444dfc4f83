/*
 * Flattens a Huawei IAP purchase result into a request whose string fields are never null,
 * blanking any null values.
 */
package com.alretia.grab.module.trip.data.model

import com.huawei.hms.iap.entity.PurchaseResultInfo

data class PurchaseUpdateRequest(
    var businessOrderId: String = "",
    var childOrderId: String = "",
    var errMsg: String = "",
    var returnCode: Int = -1,
    var inAppDataSignature: String = "",
    var inAppPurchaseData: String = ""
)

fun PurchaseResultInfo.toExportReq(
    businessOrderId: String?,
    payOrderId:String? = null,
    isPrepay:Boolean
) = PurchaseUpdateRequest(
    businessOrderId = businessOrderId ?: "",
    childOrderId = if(!isPrepay && payOrderId!=null) payOrderId else "",
    errMsg = errMsg ?: "",
    returnCode = returnCode,
    inAppDataSignature = inAppDataSignature ?: "",
    inAppPurchaseData = inAppPurchaseData ?: ""
)
