package com.alretia.grab.module.trip.data.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 司機到達指定位置的信息數據
 */
@Parcelize
data class TripDriverArrivalInfo(
    val no_show_fee_applied_after_seconds: Int, // 在特定时间后面收取/违约金（秒）
    val timestamp: Int, // 司机到达的时间戳
) : Parcelable
