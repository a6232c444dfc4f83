/*
 * Declares how ride fare estimations are fetched, how the available vehicle types and the current
 * selection are exposed as flows, and how that selection is set.
 */
package com.alretia.grab.module.trip.data.repository

import com.alretia.grab.libcommon.bean.EstimationResponseData
import com.alretia.grab.libcommon.bean.GrabCarServices
import component.biz.BizException
import estimation.EstimationRequest
import kotlinx.coroutines.flow.Flow

interface VehicleRepository {
    @Throws(BizException::class)
    suspend fun fetchEstimation(estimationRequest: EstimationRequest) : EstimationResponseData?

    suspend fun getSelectedVehicleType(): Flow<GrabCarServices?>?
    suspend fun getVehicleTypes(): Flow<List<GrabCarServices>?>?
    suspend fun selectVehicleType(car: GrabCarServices?)
}
