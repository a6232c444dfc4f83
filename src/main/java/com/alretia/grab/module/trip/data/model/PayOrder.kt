package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 支付订单
 */
@Parcelize
data class PayOrder(
    val orderId: String
) : Parcelable
