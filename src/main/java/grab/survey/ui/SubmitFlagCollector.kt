/*
 * Adapts an Int collector so it accepts whole survey states, sending on only answer.isSubmit.
 */
package grab.survey.ui

import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.FlowCollector

class SubmitFlagCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<SurveyUiState> {
    override suspend fun emit(value: SurveyUiState) {
        collector.emit(value.answer.isSubmit)
    }
}
