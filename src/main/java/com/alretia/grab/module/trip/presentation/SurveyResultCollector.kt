/*
 * Handles each survey result by tracking it, clearing exitCallSurveyInfo, and then finishing
 * through finishAll, in that order.
 */
package com.alretia.grab.module.trip.presentation

import grab.survey.ui.vm.SurveyResult
import kotlinx.coroutines.flow.FlowCollector

class SurveyResultCollector(
    private val activity: TripActivity,
) : FlowCollector<SurveyResult> {
    override suspend fun emit(value: SurveyResult) {
        activity.surveyTrack(value)
        activity.exitCallSurveyInfo = null
        activity.finishAll()
    }
}
