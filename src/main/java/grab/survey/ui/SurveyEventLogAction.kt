/*
 * Writes each survey view model event, in its string form, to SurveyLog's debug output.
 */
package grab.survey.ui

import grab.survey.SurveyLog
import grab.survey.ui.vm.SurveyEvent

class SurveyEventLogAction {
    suspend operator fun invoke(event: SurveyEvent) {
        SurveyLog.d("SurveyViewModel event :$event")
    }
}
