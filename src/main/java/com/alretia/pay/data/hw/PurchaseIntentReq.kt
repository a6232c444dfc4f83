/*
 * Renders a purchase request's four fields as a JSON-style string by concatenation, with priceType
 * unquoted and the rest quoted.
 */
package com.alretia.pay.data.hw

import com.huawei.hms.iap.entity.PurchaseIntentReq

fun PurchaseIntentReq.toJson(): String {
    val productId = "\"productId\":\"${this.productId}\","
    val priceType = "\"priceType\":${this.priceType},"
    val developerPayload = "\"developerPayload\":\"${this.developerPayload}\","
    val signatureAlgorithm = "\"signatureAlgorithm\":\"${this.signatureAlgorithm}\""

    return "{${productId}${priceType}${developerPayload}${signatureAlgorithm}}"
}
