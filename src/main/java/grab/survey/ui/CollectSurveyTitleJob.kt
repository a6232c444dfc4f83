/*
 * Suspends while collecting the view model's UI state and redraws the title only when the survey
 * changes.
 */
package grab.survey.ui

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class CollectSurveyTitleJob(private val fragment: SurveyDialogFragment) {
    // Renders the title whenever a new non-null survey appears in the UI state
    suspend fun run() =
        SurveyInfoFlow(fragment.surveyViewModel.uiState).distinctUntilChanged()
            .filterNotNull()
            .collect(SurveyTitleCollector(fragment))
}
