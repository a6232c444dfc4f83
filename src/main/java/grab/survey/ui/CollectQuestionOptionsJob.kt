/*
 * Suspends while collecting the UI state and renders the options when a changed, non-null list
 * appears.
 */
package grab.survey.ui

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class CollectQuestionOptionsJob(private val fragment: SurveyDialogFragment) {
    // Renders the options whenever a new non-null option list appears in the UI state
    suspend fun run() =
        QuestionOptionsFlow(fragment.surveyViewModel.uiState).distinctUntilChanged()
            .filterNotNull().collect(QuestionOptionsCollector(fragment))
}
