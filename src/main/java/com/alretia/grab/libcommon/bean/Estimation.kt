package com.alretia.grab.libcommon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/***
 * @param fare 预估车费
 * @param pickup_estimate 预期司机车到达的时间
 * @param route 线路路线信息
 * @param service 具体服务信息
 */
@Parcelize
data class Estimation(
    val fare: EstimatedFareInfo,
    val pickup_estimate: Int?,
    val route: Route?,
    val service: GrabCarServices
) : Parcelable
