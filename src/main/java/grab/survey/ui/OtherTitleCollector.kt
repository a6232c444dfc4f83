/*
 * Receives whole survey states and forwards only answer.otherTitle to the wrapped String
 * collector.
 */
package grab.survey.ui

import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.FlowCollector

class OtherTitleCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<SurveyUiState> {
    override suspend fun emit(value: SurveyUiState) {
        collector.emit(value.answer.otherTitle)
    }
}
