/*
 * Holds a trip order's ordered, paid, refunded, supplementary and deposit amounts with their
 * currencies; @Parcelize makes it Parcelable for passing in Bundles and Intents. Amounts default
 * to zero and currencies to null.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import com.alretia.grab.libcommon.bean.CurrencyInfo
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderAmountInfo(
    val orderAmount: BigDecimal = BigDecimal.ZERO,
    val orderAmountCurrency: CurrencyInfo? = null,
    val payAmount: BigDecimal = BigDecimal.ZERO,
    val payAmountCurrency: CurrencyInfo? = null,
    val refundAmount: BigDecimal = BigDecimal.ZERO,
    val refundAmountCurrency: CurrencyInfo? = null ,
    val supplementAmount: BigDecimal = BigDecimal.ZERO,
    val supplementAmountCurrency: CurrencyInfo? = null,
    val supplementAmountCurrencyRmb: CurrencyInfo? = null,
    val supplementAmountRmb: BigDecimal = BigDecimal.ZERO,
    val depositAmountRmb: BigDecimal = BigDecimal.ZERO,
) : Parcelable {
    /**
     * Each symbol getter returns an empty string when its currency is null, so a missing currency
     * shows as a bare number.
     */
    val orderAmountSymbol: String get() = orderAmountCurrency?.symbol ?: ""
    val payAmountSymbol: String get() = payAmountCurrency?.symbol ?: ""
    val refundAmountSymbol: String get() = refundAmountCurrency?.symbol ?: ""
    val supplementAmountSymbol: String get() = supplementAmountCurrency?.symbol ?: ""

}
