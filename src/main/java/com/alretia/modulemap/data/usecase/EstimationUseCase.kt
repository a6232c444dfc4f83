/*
 * Fills in a missing business_type on each itinerary of an EstimationRequest by looking up POI
 * details in parallel. It changes the request in place and returns once every lookup has finished.
 */
package com.alretia.modulemap.data.usecase

import com.alretia.modulemap.data.repository.GrabMapRepository
import estimation.EstimationRequest
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import os.android.mvi.domain.UseCase

class EstimationUseCase(
    private val grabRepo: GrabMapRepository = GrabMapRepository.instance
) : UseCase {
    suspend operator fun invoke(estimationRequest: EstimationRequest) {
        withContext(EmptyCoroutineContext) {
            val asyncList: MutableList<Deferred<Unit>> = mutableListOf()
            estimationRequest.itineraries.forEach { itineraries ->
                // 仅为缺少业务类型的行程点补查POI详情
                itineraries.business_type.isNullOrEmpty().takeIf { it }?.let {
                    asyncList += async<Unit> {
                        // Image loading is skipped; a null Place leaves business_type unchanged.
                        grabRepo.getPoiDetail(itineraries.place_id, false)?.let { poi ->
                            itineraries.apply {
                                business_type = poi.businessType
                            }
                        }
                    }
                }
            }
            // Awaiting every deferred keeps invoke suspended until all changes are applied.
            asyncList.forEach { it.await() }
        }
    }
}
