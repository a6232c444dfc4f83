/*
 * Flow of loadingState values derived from a survey-state flow; each collect call collects the
 * source through LoadingStateCollector.
 */
package grab.survey.ui

import grab.survey.ui.vm.SurveyUiState
import xml.ui.loading.LoadingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadingStateFlow(
    private val source: Flow<SurveyUiState>
) : Flow<LoadingState> {
    override suspend fun collect(collector: FlowCollector<LoadingState>) {
        source.collect(LoadingStateCollector(collector))
    }
}
