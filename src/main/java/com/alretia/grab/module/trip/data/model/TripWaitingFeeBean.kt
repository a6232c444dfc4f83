/*
 * The fee details of a driver-waiting notice (TripOrderWaitingFeeInfoBean.waiting_fee). Nothing
 * reads a detail yet, so it carries none.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class TripWaitingFeeBean() : Parcelable
