/*
 * Receives whole survey states and forwards only their loadingState field to the wrapped
 * LoadingState collector.
 */
package grab.survey.ui

import grab.survey.ui.vm.SurveyUiState
import xml.ui.loading.LoadingState
import kotlinx.coroutines.flow.FlowCollector

class LoadingStateCollector(
    private val collector: FlowCollector<LoadingState>
) : FlowCollector<SurveyUiState> {
    override suspend fun emit(value: SurveyUiState) {
        collector.emit(value.loadingState)
    }
}
