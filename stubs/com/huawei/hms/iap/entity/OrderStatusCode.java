/*
 * Stand-in for the Huawei HMS IAP type of this name, which is not served by Maven Central: the
 * return codes of a purchase that the app tells apart.
 */
package com.huawei.hms.iap.entity;

public final class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_PRODUCT_OWNED = 60051;

    private OrderStatusCode() {}
}
