/*
 * Turns a survey collector into a UI-state collector by passing on each state's survey, which may
 * be null.
 */
package grab.survey.ui

import com.alretia.libbase.data.SurveyInfo
import grab.survey.ui.vm.SurveyUiState
import kotlinx.coroutines.flow.FlowCollector

class SurveyInfoMapCollector(private val collector: FlowCollector<SurveyInfo?>) :
    FlowCollector<SurveyUiState> {
    override suspend fun emit(value: SurveyUiState) = collector.emit(value.survey)
}
