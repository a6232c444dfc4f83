/*
 * Holds an order's refreshed order and payment status with an optional payment response, all
 * nullable.
 */
package com.alretia.grab.module.trip.data.model

import androidx.annotation.Keep

import os.android.mvi.data.source.Bean

@Keep
class RefreshOrderBean (
    val orderStatus: Int?,
    val paymentStatus: Int?,
    val payResp: CreateOrderRideResponse?
) : Bean
