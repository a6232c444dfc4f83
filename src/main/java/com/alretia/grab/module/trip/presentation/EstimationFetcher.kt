/*
 * Suspending callable that forwards its captured estimation request to the trip activity's view
 * model fetch.
 */
package com.alretia.grab.module.trip.presentation

import estimation.EstimationRequest

class EstimationFetcher(
    private val activity: TripActivity,
    private val request: EstimationRequest
) {
    suspend operator fun invoke() {
        activity.viewModel.fetchEstimationData(request)
    }
}
