/*
 * Carries a waiting-fee notice with a message, the next charge time and optional fee details.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripOrderWaitingFeeInfoBean(// 司机等待费用
    val message: String = "",
    val next_charge_at_timestamp: Int = 0,
    val waiting_fee: TripWaitingFeeBean? = null
) : Parcelable
