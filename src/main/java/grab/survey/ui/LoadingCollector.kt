/*
 * Last stage of the loading pipeline: passes each LoadingState to the fragment's submit-loading
 * rendering.
 */
package grab.survey.ui

import xml.ui.loading.LoadingState
import kotlinx.coroutines.flow.FlowCollector

class LoadingCollector(
    private val fragment: SurveyDialogFragment
) : FlowCollector<LoadingState> {
    override suspend fun emit(value: LoadingState) {
        fragment.renderSubmitLoading(value)
    }
}
