/*
 * Bundles the identifiers and the prepared purchase request for one payment; toString renders the
 * price type, payment order id and request as a JSON-style string, leaving out businessOrderId.
 */
package com.alretia.pay.data.hw

import com.huawei.hms.iap.entity.PurchaseIntentReq

class PayOrderRequest(
    /**
     * 业务订单id
     */
    val businessOrderId: String,
    /**
     * 自定义商品类型
     */
    val hwPriceType: HwPriceType,
    /**
     * 支付订单id
     */
    val payOrderId: String,
    /**
     * 支付请求
     */
    val req: PurchaseIntentReq
) {
    override fun toString(): String {
        return "{\"hwPriceType\":${hwPriceType.value},\"payOrderId\":$payOrderId,\"req\":${req.toJson()}}"
    }
}
