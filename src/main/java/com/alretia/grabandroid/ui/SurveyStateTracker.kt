/*
 * Fills event-log properties from a survey result: a closed survey sets state "0", and a submitted
 * one sets state "1" plus its submit flag and option titles.
 */
package com.alretia.grabandroid.ui

import com.alretia.lib_network.eventtracker.data.EventLogRequest
import grab.survey.ui.vm.SurveyResult

class SurveyStateTracker(
    private val result: SurveyResult
): ((EventLogRequest.Properties) -> Unit) {
    override fun invoke(properties: EventLogRequest.Properties) {
        when(result){
            is SurveyResult.Closed -> {
                properties.state = "0"
            }
            is SurveyResult.Submitted -> {
                properties.state = "1"
                properties.option = result.answer.isSubmit.toString()
                // Titles are joined by a bare comma, so options titled A and B give "A,B", and no
                // options give an empty string.
                properties.options = result.answer.userOptions.joinToString(",") { it.optionTitle }
            }
        }
    }
}
