/*
 * Renders a purchase result as a JSON-style string and extracts the pay order id nested two JSON
 * levels deep. inAppPurchaseData is parsed for its developer payload, which is itself JSON
 * carrying the order id.
 */
package com.alretia.pay.data.hw

import com.google.gson.Gson
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.alretia.libbase.util.LogUtil

fun PurchaseResultInfo.toJson(): String {
    val errMsg = "\"errMsg\":\"${this.errMsg}\","
    // Unlike priceType in the request string, returnCode is written as a quoted string.
    val returnCode = "\"returnCode\":\"${this.returnCode}\","
    val inAppPurchaseData = "\"inAppPurchaseData\":\"${this.inAppPurchaseData}\","
    val inAppDataSignature = "\"inAppDataSignature\":\"${this.inAppDataSignature}\","
    val signatureAlgorithm = "\"signatureAlgorithm\":\"${this.signatureAlgorithm}\""

    return "{${errMsg}${returnCode}${inAppPurchaseData}${inAppDataSignature}${signatureAlgorithm}}"
}

// Reads the pay order id from the developer payload inside the purchase data
fun PurchaseResultInfo.obtainPayOrderId(): String? {
    // Any parse exception is logged with its stack trace and gives null, as does a missing payload
    // or order id.
    return try {
        val gson = Gson()
        val developerPayload = gson.fromJson(
            inAppPurchaseData,
            HwPurchaseData::class.java
        )?.developerPayload
        val payOrderInfo = developerPayload?.let {
            gson.fromJson(it, HwDeveloperPayload::class.java)
        }
        payOrderInfo?.orderId
    } catch (ex: Exception) {
        LogUtil.e(
            "pay",
            "PurchaseResultInfo.obtainPayOrderId ${ex.stackTraceToString()}",
            null,
            false,
            true
        )
        null
    }
}
