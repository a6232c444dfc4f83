/*
 * Data shape for the order-detail deeplink, carrying only the business order id.
 */
package com.alretia.grabandroid.component.deeplink

import androidx.annotation.Keep

@Keep
class OrderDetailData(val businessOrderId: String?)
