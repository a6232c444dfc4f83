/*
 * The part of TripActivity that still waits: toSearch needs SelectPointsInfo and
 * MyRouterManager.openMapSearchActivity (the map search page), which exist nowhere yet; until
 * then the trip point taps open the select-points page through OpenSelectPointsTask. Everything
 * else of the class stands in TripActivity.kt; once these build, toSearch moves there and this
 * piece is deleted.
 */
package com.alretia.grab.module.trip.presentation

import androidx.lifecycle.lifecycleScope
import com.alretia.libbase.arouter.ActivityResultDispatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.alretia.libbase.base.BaseActivity
import kotlinx.coroutines.launch
import trip.binding.TripActivityBinding

@Route(path = "/trip/main")
class TripActivity : BaseActivity<TripActivityBinding>() {
    private fun toSearch(isStartPickupPoint: Boolean) {
        // Both result callbacks are registered before the search screen opens, so a result that
        // comes back is not missed. A 1010 result carrying SelectPointsInfo replaces both points.
        // Services are refetched only when the start point was the one reselected.
        lifecycleScope.launch {
            // 选点页返回后更新起终点
            ActivityResultDispatcher.observe(1010) { data ->
                (data as? SelectPointsInfo)?.let {
                    pickUpPoint = it.startPoint
                    getOffPoint = it.endPoint

                    if (it.isReselectStartPoint) {
                        viewModel.getVehicleServices(
                            startPickupLat = it.startPoint.lat,
                            startPickupLng = it.startPoint.lng,
                            it.endPoint?.lat,
                            it.endPoint?.lng
                        )

                    }
                }
            }
            ActivityResultDispatcher.observe(101) { _ ->
            }
            MyRouterManager.openMapSearchActivity(
                selectPointInfo = SelectPointsInfo(
                    theoreticalPickupPoint = pickUpPoint,
                    currentPickupPoint = pickUpPoint,
                    intermediateStops = emptyList(),
                    isReselectStartPoint = isStartPickupPoint,
                ),
            )
        }

    }
}
