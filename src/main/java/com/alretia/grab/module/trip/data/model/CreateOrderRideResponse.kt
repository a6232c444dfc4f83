/*
 * Response of createOrder and waitOrderPay that exposes a PayOrder parsed lazily from
 * developerPayload and a HwPriceType derived from productType.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.alretia.libbase.util.LogUtil
import com.alretia.pay.data.hw.HwPriceType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import os.android.mvi.data.source.Bean

@Parcelize
data class CreateOrderRideResponse(
    val businessOrderId: String = "",
    val developerPayload: String = "",
    val iapReservedInfo: String = "",
    val productId: String = "",
    val productType: String = ""
): Parcelable, Bean {
    /**
     * The lazy delegate parses once per instance and caches the result, including a null.
     * IgnoredOnParcel keeps it out of the Parcel.
     */
    @IgnoredOnParcel
    @delegate:Expose(serialize = false, deserialize = false) val payOrder: PayOrder? by lazy {
        try {
            Gson().fromJson(developerPayload, PayOrder::class.java)
        } catch (e: Exception) {
            // A malformed payload is logged and uploaded, then yields null instead of throwing to
            // the reader.
            LogUtil.e("pay",e.stackTraceToString(), upload = true)
            null
        }
    }

    /**
     * A non-numeric productType such as "abc" falls back to consumableGoods' value before
     * HwPriceType.valueOf maps the number.
     */
    val priceType: HwPriceType
        get() = HwPriceType.valueOf(productType.toIntOrNull() ?: HwPriceType.consumableGoods.value)
}
