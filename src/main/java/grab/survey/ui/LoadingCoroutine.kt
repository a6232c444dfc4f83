/*
 * Feeds uiState through LoadingStateFlow and a repeat filter into LoadingCollector.
 */
package grab.survey.ui

import kotlinx.coroutines.flow.distinctUntilChanged

/** Passes each distinct loading state of the survey state to the fragment's submit UI. */
class LoadingCoroutine(
    private val fragment: SurveyDialogFragment
) {
    /**
     * Suspends until uiState completes or the caller is cancelled.
     */
    suspend fun run() {
        val uiState = fragment.surveyViewModel.uiState
        // States are compared with equals, so only a change reaches the fragment.
        LoadingStateFlow(uiState)
            .distinctUntilChanged()
            .collect(LoadingCollector(fragment))
    }
}
