/*
 * Holds a nullable order id; @Keep keeps the class and its field names intact.
 */
package com.alretia.pay.data.hw

import androidx.annotation.Keep

@Keep
data class HwDeveloperPayload(val orderId : String?)
