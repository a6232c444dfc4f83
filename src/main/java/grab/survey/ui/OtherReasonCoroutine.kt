/*
 * Feeds uiState through OtherTitleFlow and a repeat filter into OtherReasonCollector.
 */
package grab.survey.ui

import kotlinx.coroutines.flow.distinctUntilChanged

/** Passes each distinct "other" answer title of the survey state to the fragment. */
class OtherReasonCoroutine(
    private val fragment: SurveyDialogFragment
) {
    /**
     * Suspends until uiState completes or the caller is cancelled.
     */
    suspend fun run() {
        val uiState = fragment.surveyViewModel.uiState
        // Equal titles in a row render once, so "a", "a", "b" renders twice.
        OtherTitleFlow(uiState)
            .distinctUntilChanged()
            .collect(OtherReasonCollector(fragment))
    }
}
