/*
 * Wires the view model's uiState through SubmitFlagFlow and a repeat filter into
 * ProblemUiCollector.
 */
package grab.survey.ui

import kotlinx.coroutines.flow.distinctUntilChanged

/** Passes each distinct submit flag of the survey state to the fragment's problem UI. */
class ProblemUiCoroutine(
    private val fragment: SurveyDialogFragment
) {
    /**
     * Suspends until uiState completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        val uiState = fragment.surveyViewModel.uiState
        // A flag equal to the previous one is skipped, so 1, 1, 0 reaches the fragment as 1, 0.
        SubmitFlagFlow(uiState)
            .distinctUntilChanged()
            .collect(ProblemUiCollector(fragment))
    }
}
