/*
 * Fetches fare estimations from the trip API, copies route and pickup figures onto each
 * estimation's service, and caches the response in a state flow. Both getter flows are derived
 * from that cache. The selection held by selectVehicleType is only read when the cache changes, so
 * fetchEstimation must succeed before either flow yields non-null data.
 */
package com.alretia.grab.module.trip.data.repository

import android.util.Log
import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import com.alretia.grab.libcommon.bean.Price
import com.alretia.grab.module.trip.data.api.TripModuleApiService
import com.alretia.lib_network.ApiServiceFactory
import com.alretia.lib_network.data.ResponseCode
import com.alretia.modulemap.data.usecase.EstimationUseCase
import component.biz.BizCode
import component.biz.BizException
import estimation.EstimationRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class VehicleRepositoryImpl(
    private val api: TripModuleApiService = ApiServiceFactory.getApiService(TripModuleApiService::class.java)
) : VehicleRepository {
    /**
     * Holds the chosen service. It is compared with == against estimation services, so it must
     * equal one of them to be found or marked selected.
     */
    private val _selectedVehicleId = MutableStateFlow<GrabCarServices?>(null)
    private val _estimationData = MutableStateFlow<EstimationResponseData?>(null)

    private val estimationAddBusinessTypeUsecase by lazy { EstimationUseCase()  }

    // ========== 核心：请求网络预估数据 ==========
    @Throws(BizException::class)
    override suspend fun fetchEstimation(estimationRequest: EstimationRequest) : EstimationResponseData?{
        // 发起网络请求
        estimationAddBusinessTypeUsecase(estimationRequest)
        // The use case is invoked on the request first, so any change it makes to the request is
        // sent with this call.
        val response = api.getEstimation(estimationRequest)
        // 判断响应成功/失败
        if (response?.code == ResponseCode.SUCCESS) {
            // Each service is updated in place: a null pickup estimate becomes 0, a missing route
            // gives a duration of 0, and the distance stays nullable.
            response.data?.estimations?.map { estimationItem ->
                // 核心：将外层字段赋值给service
                estimationItem.service.pickup_estimate = estimationItem.pickup_estimate ?: 0
                estimationItem.service.duration_in_seconds = estimationItem.route?.duration_in_seconds ?: 0
                estimationItem.service.distance_in_meters = estimationItem.route?.distance_in_meters
            }
            // 更新预估数据状态
            _estimationData.value = response.data
            // Publishing the data here is what makes both derived flows emit.
            return response.data
        } else {
            // A null response yields BizCode(-100, "Unknown Error"). A non-200 response keeps its
            // own code and falls back to "Unknown Error" only when msg is null.
            throw BizException(
                BizCode(
                    response?.code ?: -100,
                    response?.msg ?: "Unknown Error"
                ),
                null
            )
        }
    }

    override suspend fun getSelectedVehicleType(): Flow<GrabCarServices?>? {
        return _estimationData
            .map { data ->
                if (data == null) return@map null
                // Yields null when no service equals the selection. Otherwise it yields a copy
                // carrying the fare, a price built from the high estimate, the RMB high estimate
                // and the currency symbol, and isSelected set to true.
                data.estimations?.firstOrNull { it.service == _selectedVehicleId.value }
                    ?.let { estimation ->
                        estimation.service.copy(
                            fare = estimation.fare,
                            price = Price(
                                estimation.fare.high_estimate,
                                estimation.fare.high_estimate_rmb,
                                data.currency.symbol,
                                "CNY"
                            ),
                            isSelected = true
                        )
                    }
            }
    }

    /**
     * 打车行程页面--车辆信息
     */
    override suspend fun getVehicleTypes(): Flow<List<GrabCarServices>?>? {
        return _estimationData
            .map { data ->
                val estimations = data?.estimations
                if(data != null && estimations != null ){
                    // groupBy keeps categories in first-seen order, so estimations A(X), B(Y),
                    // C(X) become [header X, A, C, header Y, B].
                    estimations.groupBy { it.service.category }.flatMap { (category, items) ->
                        val header = listOf(
                            GrabCarServices.createCategory(category)
                        )

                        val vehicles = items.map {
                            Log.d("TripActivityTAG", "estimation fare:${it.fare}")
                            // Each vehicle is a copy, so the fare, price and selection flag never
                            // touch the cached services.
                            it.service.copy(
                                fare = it.fare,
                                price = Price(
                                    it.fare.high_estimate,
                                    it.fare.high_estimate_rmb,
                                    data.currency.symbol,
                                    "CNY"
                                ),
                                isSelected = it.service == _selectedVehicleId.value
                            )
                        }
                        header + vehicles
                    }
                }else {
                    // Stays null until a response with a non-null estimations list has been
                    // cached.
                    null
                }
            }
    }

    override suspend fun selectVehicleType(car: GrabCarServices?) {
        // Setting the selection alone re-emits neither flow. It takes effect on the next change to
        // the estimation data.
        _selectedVehicleId.value = car
    }
}
