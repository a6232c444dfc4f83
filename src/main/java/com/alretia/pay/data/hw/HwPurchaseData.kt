/*
 * Holds a purchase's nullable developer payload; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.alretia.pay.data.hw

import androidx.annotation.Keep

@Keep
data class HwPurchaseData(
    val developerPayload: String?,
)
