/*
 * Holds one live snapshot of the driver's position, heading, timing and route, and is Parcelable
 * so it can travel in Intents or Bundles.
 */
package com.alretia.grab.module.trip.data.model

import android.os.Parcelable
import com.alretia.grab.libcommon.bean.Coordinates
import com.alretia.grab.libcommon.bean.Route
import kotlinx.parcelize.Parcelize

/**
 * Only the nested objects and traffic strings may be left out.
 */
@Parcelize
data class TripOrderTracker( // 司机实时位置
    val arrival_timestamp: Long, // 预计到达时间
    val bearing: Double, // 方向
    val coordinates: Coordinates? = null, // 当前实时的坐标
    val driver_arrival: TripDriverArrivalInfo? = null,
    val eta: Int, // 剩余到达时间
    val etd: Int,
    val route: Route? = null, // 行驶的路线
    val traffic: String? = "", // 交通状态
    val traffic_state: String? = ""
) : Parcelable
