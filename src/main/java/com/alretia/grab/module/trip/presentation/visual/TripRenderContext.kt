package com.alretia.grab.module.trip.presentation.visual

import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo
import com.alretia.grab.module.trip.presentation.helper.WaitingCountdownTimer

/**
 *  状态机的渲染上下文对象
 */
data class TripRenderContext(
    val routePoints: List<LatLng> = emptyList(),
    val tripDetailInfo: TripOrderDetailInfo? = null,
    val waitingCountdownTimer: WaitingCountdownTimer? = null
)
