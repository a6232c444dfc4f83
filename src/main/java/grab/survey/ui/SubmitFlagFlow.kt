/*
 * Maps a survey-state flow to its answer.isSubmit values; each collect call starts its own
 * collection of the source through SubmitFlagCollector.
 */
package grab.survey.ui

import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitFlagFlow(
    private val source: Flow<SurveyUiState>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(SubmitFlagCollector(collector))
    }
}
