/*
 * Pairs an amount with a local-currency amount, each with its own currency code, and can be
 * parceled between Android components.
 */
package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class Price(
    val amount: BigDecimal? = BigDecimal.ZERO,
    val amount_local: BigDecimal? = BigDecimal.ZERO,
    val currency: String? = "SGD",
    val currency_local: String? = "CNY"
) : Parcelable
