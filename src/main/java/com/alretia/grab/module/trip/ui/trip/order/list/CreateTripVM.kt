/*
 * Turns an earlier trip into a new booking, either by reordering a past trip or by booking the
 * return leg, and routes the user to the trip screen once a fare estimate arrives. Each intent
 * runs in its own viewModelScope coroutine. That coroutine first rejects the request if any order
 * is still in progress. It then swaps the points for nearby map matches when the old order is
 * stale or the estimate call fails with business code 41601. Finally it emits EstimationLoaded,
 * while State only carries the loading indicator that is shown and hidden around the work.
 */
package com.alretia.grab.module.trip.ui.trip.order.list

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.Itinerary
import com.alretia.grab.module.trip.R
import com.alretia.grab.module.trip.data.model.TripInfo
import com.alretia.grab.module.trip.data.model.TripListRequestInfo
import com.alretia.grab.module.trip.data.model.TripOrderStatus
import com.alretia.grab.module.trip.data.order.TripOrderRepository
import com.alretia.grab.module.trip.extands.toAnotherOrderMap
import com.alretia.grab.module.trip.presentation.TripSource
import com.alretia.lib_network.interceptor.ServerTimeSync
import com.alretia.libbase.arouter.RouterManager
import com.alretia.libbase.ext.res2String
import com.alretia.libbase.util.LogUtil
import com.alretia.libbase.util.ToastHelper
import com.alretia.modulemap.data.repository.GrabMapRepositoryImpl
import com.alretia.modulemap.data.repository.TripPoiType
import com.alretia.modulemap.entity.toItinerary
import estimation.EstimationRequest
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import os.android.OsAndroidComponent
import os.android.mvi.ui.MviViewModel
import os.android.mvi.ui.UiEvent
import os.android.mvi.ui.UiIntent
import os.android.mvi.ui.UiState
import os.android.network.api.onFailureShowToast
import xml.ui.loading.LoadingState

class CreateTripVM : MviViewModel<CreateTripVM.State, CreateTripVM.Intent,CreateTripVM.Event>() {

    companion object{
        const val TAG = "CreateTripVM"
    }

    /**
     * Both intents end in createTripByOrder; they differ only in how the two points and the order
     * end time are obtained.
     */
    sealed interface Intent: UiIntent {
        data class OrderAgain(val tripInfo: TripInfo):Intent

        /**
         * orderEndTime is compared against server time in milliseconds to decide whether the
         * points must be looked up again.
         */
        data class TripReturn(val upCarPoi: Itinerary,val downCarPoi:Itinerary,val orderEndTime:Long):Intent
    }

    sealed interface Event : UiEvent{
        data class EstimationLoaded(
            val upCarPoi: Itinerary,
            val downCarPoi: Itinerary,
            val estimation: EstimationResponseData
        ) : Event {
            /**
             * Navigation passes the two points, a reCallCar flag and the optional source's value
             * as route parameters, and the estimate itself is not part of the map.
             */
            fun handler(activity: Activity,source: TripSource? = null) {
                RouterManager.navigate(
                    activity,
                    "/trip/main", mapOf(
                        "pickUpPoint" to upCarPoi,
                        "getOffPoint" to downCarPoi,
                        "estimationData" to null,
                        "reCallCar" to true,
                        "source" to source?.id
                    )
                )
            }
        }
    }

    data class State(
        val loading: LoadingState = LoadingState.create(false),
    ) : UiState

    /**
     * Both repositories are built lazily, so a repository is only created when an intent first
     * needs it.
     */
    private val repoTrip: TripOrderRepository by lazy { TripOrderRepository() }

    private val repoMap: GrabMapRepositoryImpl by lazy { GrabMapRepositoryImpl() }

    override fun initState(): State = State()

    /**
     * Every intent starts a separate coroutine, so two quick intents run side by side rather than
     * one after the other.
     */
    override fun onHereDispatcherUiIntent(uiIntent: Intent) {
        LogUtil.d(TAG, "onHereDispatcherUiIntent uiIntent:${uiIntent}")
        viewModelScope.launch {
            when (uiIntent) {
                is Intent.OrderAgain -> {
                    orderAgain(uiIntent)
                }
                is Intent.TripReturn -> {
                    tripReturn(uiIntent)
                }
            }
        }
    }

    private suspend fun orderAgain(intent: Intent.OrderAgain) {
        val another = intent.tripInfo.toAnotherOrderMap()
        // The safe cast yields null when the map has no such key or holds another type, and
        // createTripByOrder then logs and stops.
        val upCarPoi = another["pickUpPoint"] as? Itinerary
        val downCarPoi = another["getOffPoint"] as? Itinerary
        createTripByOrder(upCarPoi, downCarPoi, intent.tripInfo.parseOrderEndTime())
    }

    private suspend fun tripReturn(intent: Intent.TripReturn) {
        createTripByOrder(intent.upCarPoi, intent.downCarPoi, intent.orderEndTime)
    }

    /**
     * Every return@withContext below leaves only the inner block, so the loading indicator shown
     * here is always hidden at the end unless an exception escapes.
     */
    private suspend fun createTripByOrder(upCarPoi: Itinerary?, downCarPoi: Itinerary?, orderEndTime: Long) {
        if (upCarPoi == null || downCarPoi == null) {
            LogUtil.e(TAG, "上车点或下车点不存在 upCarPoi:${upCarPoi} downCarPoi:$downCarPoi", writeFile = true)
            return
        }
        updateUiState { copy(loading = loading.show()) }
        // An empty context keeps the current dispatcher and supplies the CoroutineScope receiver
        // that findValidPoi needs for its async calls.
        withContext(EmptyCoroutineContext) {
            // 进行中的订单不能发起询价
            val response = repoTrip.queryTripList(TripListRequestInfo())
            if (response.isFailure) {
                response.onFailureShowToast()
                return@withContext
            }
            // A single row in progress is enough to block the request, and a null data or rows
            // list counts as none.
            val info = response.data?.rows?.find { TripOrderStatus.isProgress(it.orderStatus) }
            if (info != null) {
                ToastHelper.show(OsAndroidComponent.applicationContext, R.string.has_in_progress_order.res2String())
                return@withContext
            }
            var isChangeStartOrEnd = false
            var realUpCarPoi: Itinerary = upCarPoi
            var realDownCarPoi: Itinerary = downCarPoi
            // Fifteen minutes is 900,000 ms, so with server time 1,000,000 and orderEndTime 50,000
            // the difference of 950,000 marks the order as expired.
            val orderEndTimeExpired =
                (ServerTimeSync.timeServer - orderEndTime) > 15.minutes.inWholeMilliseconds
            if (orderEndTimeExpired) {
                // 起点为订单结束时间的15分钟后，重新查询起/终点
                val validPair = findValidPoi(upCarPoi, downCarPoi)
                // findValidPoi has already shown its own toast, so nothing more is reported here.
                if (validPair == null) {
                    return@withContext
                }
                realUpCarPoi = validPair.first
                realDownCarPoi = validPair.second
                isChangeStartOrEnd = true
            }
            // 获取询价
            var estimation: EstimationResponseData? = null
            val estimating = repoTrip.getEstimation(
                EstimationRequest(
                    itineraries = mutableListOf(realUpCarPoi, realDownCarPoi)
                )
            )
            if (!estimating.isFailure) {
                estimation = estimating.data
            } else {
                val bizCode = estimating.exception?.bizCode
                // Only this business code triggers a retry with re-matched points. Any other
                // failure shows its toast and stops.
                if (bizCode?.code == 41601) {
                    // 设置的上车和下车点无效，重新查询上/下车点
                    val validPair = findValidPoi(upCarPoi, downCarPoi)
                    if (validPair == null) {
                        estimating.onFailureShowToast()
                        return@withContext
                    }
                    realUpCarPoi = validPair.first
                    realDownCarPoi = validPair.second
                    val resp = repoTrip.getEstimation(
                        EstimationRequest(
                            itineraries = mutableListOf(realUpCarPoi, realDownCarPoi),
                        )
                    )
                    estimation = resp.data
                    isChangeStartOrEnd = true
                    // If the retry also fails, estimation stays null, so the toast is shown and
                    // the check below ends the flow.
                    resp.onFailureShowToast()
                } else {
                    estimating.onFailureShowToast()
                    return@withContext
                }
            }
            if (estimation == null) return@withContext
            if (isChangeStartOrEnd) {
                // The notice appears whenever either point was replaced, by expiry or by the
                // retry.
                ToastHelper.show(OsAndroidComponent.applicationContext, "已为您智能匹配最佳下车点")
            }
            sendUiEvent(
                Event.EstimationLoaded(
                upCarPoi = realUpCarPoi,
                downCarPoi = realDownCarPoi,
                estimation = estimation
            )
            )
        }
        updateUiState { copy(loading = loading.hide()) }
    }

    /**
     * 如果原先起点和终点在地图中找不到匹配的点，则重新查找最适合的点
     * 如果找不到合适的上车点或下车点，则返回null
     * @param upCarPoi Itinerary
     * @param downCarPoi Itinerary
     * @return Pair<Itinerary, Itinerary>?
     */
    private suspend fun CoroutineScope.findValidPoi(
        upCarPoi: Itinerary,
        downCarPoi: Itinerary
    ) : Pair<Itinerary, Itinerary>? {
        // Both searches run at the same time, and each one awaits independently of the other.
        val newUpCarPoiDeferred = async {
            queryValidPoi(upCarPoi, TripPoiType.upCarPoi)
        }
        val newDownCarPoiDeferred = async {
            queryValidPoi(downCarPoi, TripPoiType.downCarPoi)
        }
        val newUpCarPoi = newUpCarPoiDeferred.await()
        val newDownCarPoi = newDownCarPoiDeferred.await()
        // A pair is returned only when both lookups found a place. A single miss discards the
        // other result as well.
        if (newUpCarPoi != null && newDownCarPoi != null) {
            return newUpCarPoi to newDownCarPoi
        }
        ToastHelper.show(OsAndroidComponent.applicationContext, "上车/下车点查询失败，请稍后再试")
        LogUtil.e(TAG, "查询有效点失败 newUpCarPoi:${newUpCarPoi} newDownCarPoi:${newDownCarPoi}", writeFile = true)
        return null
    }

    private suspend fun queryValidPoi(itinerary: Itinerary, poiType: TripPoiType): Itinerary? {
        // Results are sorted by ascending distance, with null or non-positive distances pushed to
        // the end. For distances 0.0, 120.5, null and 40, the order becomes 40, 120.5 and then the
        // two others in their original order. The search uses the saved name, the coordinates and
        // the region code, or an empty code when none is set.
        val placeSearch = repoMap.poiSearch(
            keyword = itinerary.name,
            location = itinerary.coordinates.run { LatLng(latitude, longitude) },
            region = itinerary.regionCode ?: "",
            poiType = poiType.id,
            language = "zh",
            limit = "10"
        ).places
            ?.sortedBy { if ((it.distance ?: 0.0) > 0.0) it.distance else Double.MAX_VALUE }
        // 先找出place_id完全相同的place，如果找不到则选择第一个place
        val bestPlace = placeSearch?.find { it.poi_id == itinerary.place_id }
            ?: placeSearch?.firstOrNull()
        // Null when the search returned no places, which findValidPoi treats as a failed lookup.
        return bestPlace?.toItinerary()
    }

}
