/*
 * Flow of answer.otherTitle values built on a survey-state flow; each collect runs the source
 * through OtherTitleCollector.
 */
package grab.survey.ui

import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OtherTitleFlow(
    private val source: Flow<SurveyUiState>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(OtherTitleCollector(collector))
    }
}
